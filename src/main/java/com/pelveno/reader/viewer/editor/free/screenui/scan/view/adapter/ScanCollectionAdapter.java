/*
 * Shows saved scan projects marked as collected in a RecyclerView, as grid or list rows, and lets
 * the user open a project or remove it from the collection. The adapter keeps its own list of
 * LocalScanData, which updateItems refills. Each holder reads the adapter's gridMode when it is
 * created to pick its text size. Taps on a row's container or delete button go to the holder's
 * handleClick, which looks up the current adapter position. It then either launches
 * ScanProjectActivity or calls removeFromCollection, which updates the project, drops the row and
 * posts a refresh event on the event bus.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.coil.pdf.PdfImageLoader;

import eventbus.EventBusUtils;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;
import com.pelveno.reader.viewer.editor.free.utils.DocUtils;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ScanCollectionAdapter extends RecyclerView.Adapter<ScanCollectionAdapter.ScanCollectionViewHolder> {
    private Context context;
    private List<LocalScanData> items;
    /**
     * Read when holders are created, both to pick the grid or list layout and to size the count
     * text; starts in grid mode.
     */
    private boolean gridMode = true;

    public ScanCollectionAdapter(Context context) {
        this.items = new ArrayList<>();

        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list and for an empty one, otherwise the list size.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @NonNull
    @Override
    public ScanCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from gridMode at creation time, so a holder keeps whichever layout
        // was current when it was inflated.
        return new ScanCollectionViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(this.gridMode ? R.layout.scan_item_collection_grid : R.layout.scan_item_collection_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScanCollectionViewHolder holder, int position) {
        LocalScanData localScanData = items.get(position);
        holder.nameView.setText(localScanData.getProjectname());
        holder.dateView.setText(DocUtils.formatTime(localScanData.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
        holder.countView.setText(String.valueOf(localScanData.getPicitems().size()));
        holder.collectionBadge.setVisibility(localScanData.isIscollection() ? View.VISIBLE : View.GONE);
        // Only the first page of a project is used as its thumbnail, loaded from that item's
        // absolute path; with no pages the image is cleared so a recycled view does not keep an
        // earlier project's picture.
        if (localScanData.getPicitems().size() != 0) {
            PdfImageLoader.loadFile(((LocalScanItemData) localScanData.getPicitems().get(0)).getAbsolutepath(), holder.thumbnail, position);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
    }

    /**
     * Copies the given projects into the adapter's own list, replacing what was there; a null list
     * leaves the current items in place but still triggers a full rebind.
     */
    public void updateItems(List<LocalScanData> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void removeFromCollection(int position) {
        // The project is changed and handed to LocalScanData.onUpdate before it leaves the list,
        // because removal shifts every later index down by one and position would then point at
        // another project.
        LocalScanData localScanData = this.items.get(position);
        localScanData.setIscollection(false);
        localScanData.setCollectiontime(0L);
        LocalScanData.onUpdate(localScanData);
        this.items.remove(position);
        // Animates only the one removed row rather than rebinding the whole list.
        notifyItemRemoved(position);
        // Posts a refresh event so other listeners for scan list changes can reload after an item
        // leaves the collection.
        EventBusUtils.post("scan_list_refresh", "scan_list_refresh_delete_collection");
    }

    public void setGridMode(boolean grid) {
        this.gridMode = grid;
        notifyDataSetChanged();
    }

    static class ScanCollectionViewHolder extends RecyclerView.ViewHolder {
        private KtThemeColorCheckBox checkBox;
        private ConstraintLayout container;
        private AppCompatImageView collectionBadge;
        private AppCompatTextView countView;
        private AppCompatImageView deleteButton;
        private AppCompatTextView nameView;
        private AppCompatImageView thumbnail;
        private ScanCollectionAdapter adapter;
        private AppCompatTextView dateView;

        ScanCollectionViewHolder(ScanCollectionAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.container = (ConstraintLayout) view.findViewById(R.id.id_view_movie_item_container);
            this.thumbnail = (AppCompatImageView) view.findViewById(R.id.id_item_thumbnail_view);
            this.collectionBadge = (AppCompatImageView) view.findViewById(R.id.id_item_collection_badge);
            this.nameView = (AppCompatTextView) view.findViewById(R.id.id_item_name_view);
            this.dateView = (AppCompatTextView) view.findViewById(R.id.id_item_date_view);
            this.countView = (AppCompatTextView) view.findViewById(R.id.id_item_count_view);
            this.deleteButton = (AppCompatImageView) view.findViewById(R.id.id_scan_item_delete_btn);
            this.checkBox = (KtThemeColorCheckBox) view.findViewById(R.id.id_view_movie_item_checkbox);

            checkBox.setVisibility(View.GONE);
            countView.setBackgroundResource(R.drawable.modal_timestamp);
            // Text size follows the adapter's mode at creation: 12 in grid mode, 8 in list mode.
            countView.setTextSize(adapter.gridMode ? 12.0f : 8.0f);

            deleteButton.setImageResource(R.drawable.tk_bar_close);
            // One handler serves both the whole row and the delete button; handleClick tells them
            // apart by view id.
            ViewExtensionKt.setViewsClickWithTrigger(adapter.context, this::handleClick, container, deleteButton);
        }

        private Unit handleClick(View view) {
            // NO_POSITION is returned when the holder is no longer bound to a valid row, for
            // example while its removal is being animated, so such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return Unit.INSTANCE;
            }
            switch (view.getId()) {
                case R.id.id_scan_item_delete_btn:
                    adapter.removeFromCollection(position);
                    break;
                case R.id.id_view_movie_item_container:
                    // The theme flag is set before the project screen starts.
                    ThemePrefs.themeEnabled = true;
                    ScanProjectActivity.launch(adapter.context, adapter.items.get(position).getId());
                    break;
            }
            return Unit.INSTANCE;
        }
    }
}
