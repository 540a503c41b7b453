/*
 * Lists scan projects that match a search, each shown in the grid-style project row, followed by
 * one footer row that states how many results there are. getItemCount always adds one to the
 * result count. getItemViewType marks every position past the last result as the footer, so
 * onCreateViewHolder and onBindViewHolder branch on that type. getItem does the bounds check that
 * binding and clicks rely on, returning null for the footer position or an invalid one. Tapping a
 * result opens its project in ScanProjectActivity.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.coil.pdf.PdfImageLoader;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.common.viewholder.BaseViewHolder;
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

public class ScanSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    // View type of the trailing row that shows the result count
    private final int footerViewType = 4097;
    private final List<LocalScanData> items;

    public ScanSearchAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public LocalScanData getItem(int position) {
        // Returns null for any position outside the results, including the footer at items.size()
        // and -1.
        if (this.items.size() > position && position > -1) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With three results the count is four, and position 3 falls through to the footer type;
        // an empty result list still shows the footer at position 0.
        if (-1 >= position || position >= this.items.size()) {
            return footerViewType;
        }
        // Result rows use the default view type, so any value other than footerViewType means a
        // project row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder instanceof ScanSearchViewHolder) {
            ScanSearchViewHolder holder2 = (ScanSearchViewHolder) holder;
            LocalScanData localScanData = getItem(holder2.getAdapterPosition());
            holder2.nameView.setText(localScanData.getProjectname());
            holder2.countView.setText(String.valueOf(localScanData.getPicitems().size()));
            holder2.dateView.setText(DocUtils.formatTime(localScanData.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
            // The first page is the thumbnail; a project with no pages gets its image cleared so a
            // recycled row does not show another project's picture.
            if (localScanData.getPicitems().size() > 0) {
                PdfImageLoader.loadFile(((LocalScanItemData) localScanData.getPicitems().get(0)).getAbsolutepath(), holder2.thumbnail, holder2.getAdapterPosition());
                return;
            }
            holder2.thumbnail.setImageDrawable(null);
            return;
        }
        AppCompatTextView textView = (AppCompatTextView) holder.itemView.findViewById(R.id.id_item_search_footer_tips);
        // The result count is both the format argument and the choice of wording: the plural
        // string is used only for more than one result, so zero and one use the singular string.
        textView.setText(textView.getContext().getResources().getString(this.items.size() > 1 ? R.string.search_footer_tips_plural : R.string.search_footer_tips, this.items.size()));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (footerViewType == viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_item_search_footer, parent, false));
        }
        // Result rows reuse the collection grid layout; the holder hides its delete button and
        // checkbox.
        return new ScanSearchViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_item_collection_grid, parent, false));
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, which is present even when there are no results.
        return items.size() + 1;
    }

    /**
     * Replaces the results with the given list's contents and rebinds everything, including the
     * footer count; the list must not be null, since addAll throws NullPointerException on null.
     */
    public void setItems(List<LocalScanData> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    static class ScanSearchViewHolder extends BaseViewHolder {
        private ScanSearchAdapter adapter;
        private KtThemeColorCheckBox checkBox;
        private AppCompatImageView collectionBadge;
        private AppCompatTextView countView;
        private AppCompatImageView deleteButton;
        private AppCompatTextView nameView;
        private AppCompatImageView thumbnail;
        private AppCompatTextView dateView;

        public ScanSearchViewHolder(ScanSearchAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            this.thumbnail = (AppCompatImageView) view.findViewById(R.id.id_item_thumbnail_view);
            this.collectionBadge = (AppCompatImageView) view.findViewById(R.id.id_item_collection_badge);
            this.nameView = (AppCompatTextView) view.findViewById(R.id.id_item_name_view);
            this.dateView = (AppCompatTextView) view.findViewById(R.id.id_item_date_view);
            this.countView = (AppCompatTextView) view.findViewById(R.id.id_item_count_view);
            this.deleteButton = (AppCompatImageView) view.findViewById(R.id.id_scan_item_delete_btn);
            this.checkBox = (KtThemeColorCheckBox) view.findViewById(R.id.id_view_movie_item_checkbox);

            deleteButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            ViewExtensionKt.clickWithTrigger(view, this::handleClick);
        }

        private Unit handleClick(View view) {
            // getItem returns null for the footer, for -1 when the holder is unbound and for stale
            // positions, so those clicks do nothing.
            LocalScanData localScanData = this.adapter.getItem(getAdapterPosition());
            if (localScanData != null) {
                // The theme flag is set before the project screen starts, the same as in the
                // collection adapter's open path.
                ThemePrefs.themeEnabled = true;
                ScanProjectActivity.launch(view.getContext(), localScanData.getId());
            }
            return Unit.INSTANCE;
        }
    }
}
