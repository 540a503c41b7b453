/*
 * Shows collected local files in a RecyclerView, as a grid or a list depending on gridMode when
 * holders are created. updateFiles replaces the backing list and sends range notifications, and
 * onBindViewHolder fills in the name, modified date, size, thumbnail and star from each
 * LocalFileBeanData. Each holder keeps its adapter, so a click can look up the current item by
 * adapter position: tapping a row opens the PDF reader, and tapping the star removes the file from
 * the collection through LocalFileManager. Recycled holders release their thumbnail load.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.coil.pdf.PdfImageLoader;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.common.viewholder.BaseViewHolder;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;
import com.pelveno.reader.viewer.editor.free.utils.DocUtils;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;

import java.util.ArrayList;
import java.util.List;

import localfile.LocalFileManager;

import kotlin.Unit;

import formatter.FileSizeFormatter;

/**
 * Files adapter.
 */
public class CollectionFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only in onCreateViewHolder, so changing it affects holders created afterwards, not rows
     * already on screen.
     */
    public boolean gridMode = true;
    private List<LocalFileBeanData> fileList;

    public CollectionFileAdapter() {
        fileList = new ArrayList<>();
    }

    public LocalFileBeanData getItem(int pos) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), return null instead of
        // throwing.
        if ((this.fileList.size() > pos) && (pos > -1)) {
            return this.fileList.get(pos);
        }
        return null;
    }

    public void updateFiles(List<LocalFileBeanData> fileList) {
        // Sizes are taken before the list is replaced; the items are copied into the adapter's own
        // list, so later changes to the caller's list do not reach it.
        int oldListSize = this.fileList.size();
        int newListSize = fileList.size();
        this.fileList.clear();
        this.fileList.addAll(fileList);
        // Example: 5 items replaced by 3 removes rows 0–1 and marks rows 0–2 changed; 3 items
        // replaced by 0 only removes rows 0–2.
        if (oldListSize - newListSize > 0) {
            notifyItemRangeRemoved(0, oldListSize - newListSize);
            if (!this.fileList.isEmpty()) {
                notifyItemRangeChanged(0, this.fileList.size());
            }
        } else {
            // A longer list adds its extra rows after the old ones first.
            notifyItemRangeInserted(oldListSize, newListSize - oldListSize);
            // Example: 2 items replaced by 5 inserts rows 2–4 and then marks rows 0–4 changed;
            // equal sizes insert nothing and mark every row changed.
            if (!this.fileList.isEmpty()) {
                notifyItemRangeChanged(0, this.fileList.size());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument; the star icon is
        // set only for collected items.
        LocalFileBeanData itemData = fileList.get(holder.getAdapterPosition());
        if (holder instanceof CollectionViewHolder) {
            CollectionViewHolder collectionViewHolder = (CollectionViewHolder) holder;
            CollectionViewHolder.getTitleView(collectionViewHolder).setText(itemData.getFilenamenotextension());
            // getLastmodifytime returns a double, so it is cast back to milliseconds before
            // formatting.
            CollectionViewHolder.getDateView(collectionViewHolder).setText(
                    DocUtils.formatTime((long) itemData.getLastmodifytime(), "yyyy-MM-dd HH:mm:ss")
            );
            CollectionViewHolder.getSizeView(collectionViewHolder).setText(FileSizeFormatter.format(itemData.getLength()));
            // The thumbnail comes from the case-preserving path rebuilt from the parent folder and
            // file name.
            PdfImageLoader.loadUriOrFile(CollectionViewHolder.getThumbnail(collectionViewHolder),
                    itemData.getFileRealPath(), null, 0);
            if (itemData.isIscollection()) {
                CollectionViewHolder.getMoreButton(collectionViewHolder).setImageResource(R.drawable.ic_die_star_fill);
            }
        }

    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof CollectionViewHolder) {
            CollectionViewHolder collectionViewHolder = (CollectionViewHolder) holder;
            // Releases the thumbnail's image load before the holder is reused for another row.
            PdfImageLoader.INSTANCE.disposeImage(CollectionViewHolder.getThumbnail(collectionViewHolder));
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    @NonNull
    @Override
    public CollectionFileAdapter.CollectionViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {

        // Every row uses the same holder class; only the inflated layout differs between grid and
        // list.
        return new CollectionViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(
                this.gridMode ? R.layout.item_local_file_grid : R.layout.item_local_file
                , parent, false
        ));
    }

    /**
     * Holds the row's views and its adapter, so the click handlers can resolve the item at the
     * moment of the click.
     */
    static class CollectionViewHolder extends BaseViewHolder {
        private ConstraintLayout root;

        private AppCompatImageView thumbnail;

        private AppCompatImageView badge;
        private AppCompatTextView titleView;
        private AppCompatTextView dateView;
        private AppCompatTextView sizeView;
        private AppCompatImageView moreButton;
        private KtThemeColorCheckBox checkBox;
        private CollectionFileAdapter adapter;

        public CollectionViewHolder(CollectionFileAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            root = itemView.findViewById(R.id.item_root);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            badge = itemView.findViewById(R.id.item_file_icon);
            titleView = itemView.findViewById(R.id.file_title_name);
            dateView = itemView.findViewById(R.id.file_desc_date);
            sizeView = itemView.findViewById(R.id.file_desc_size);
            moreButton = itemView.findViewById(R.id.right_btn);
            checkBox = itemView.findViewById(R.id.item_checkbox);
            // Clicks go through clickWithTrigger; the file badge is always shown and the selection
            // checkbox is hidden.
            ViewExtensionKt.clickWithTrigger(root, this::onItemClick);
            ViewExtensionKt.clickWithTrigger(moreButton, this::onMoreClick);
            badge.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }

        private Unit onItemClick(ConstraintLayout itemView) {

            // getAdapterPosition can be NO_POSITION while an update is pending; getItem then
            // returns null and the click does nothing.
            LocalFileBeanData localFileBeanData = this.adapter.
                    getItem(getAdapterPosition());
            if (localFileBeanData != null) {
                PdfReaderActivity.Launcher.startFromPath(itemView.getContext(),
                        localFileBeanData.getFileRealPath(), RecentOpenType.LOCAL);
            }

            // Unit.INSTANCE satisfies the Kotlin function type that clickWithTrigger expects.
            return Unit.INSTANCE;
        }

        private Unit onMoreClick(AppCompatImageView itemView) {
            LocalFileBeanData localFileBeanData = this.adapter.getItem(getAdapterPosition());
            if (localFileBeanData != null) {
                // Only the stored collection flag changes here; the row stays in this adapter
                // until updateFiles is called with a new list.
                LocalFileManager.getInstance().setCollected(localFileBeanData, false);
            }
            return Unit.INSTANCE;
        }

        /**
         * Static accessors let the adapter reach the holder's private views.
         */
        static AppCompatImageView getMoreButton(CollectionViewHolder holder) {
            return holder.moreButton;
        }

        static AppCompatTextView getTitleView(CollectionViewHolder holder) {
            return holder.titleView;
        }

        static AppCompatTextView getSizeView(CollectionViewHolder holder) {
            return holder.sizeView;
        }

        static AppCompatImageView getThumbnail(CollectionViewHolder holder) {
            return holder.thumbnail;
        }

        static AppCompatTextView getDateView(CollectionViewHolder holder) {
            return holder.dateView;
        }
    }
}
