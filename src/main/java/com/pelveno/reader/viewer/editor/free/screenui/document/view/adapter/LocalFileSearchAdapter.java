/*
 * Lists local files that match a search, plus one header row that states how many were found. The
 * header sits after the last file: getItemCount adds one row, and getItemViewType gives any
 * position past the file list the header type. updateFiles swaps the list and notifies the range
 * that shifts, always including the header so its count text is bound again. File rows show the
 * name, size, date and thumbnail; tapping one opens the PDF reader and hides the keyboard.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.coil.pdf.PdfImageLoader;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.base.ProApplication;
import com.pelveno.reader.viewer.editor.free.screenui.common.viewholder.BaseViewHolder;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;
import com.pelveno.reader.viewer.editor.free.utils.DocUtils;
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils;
import com.pelveno.reader.viewer.editor.free.utils.NoOpLogger;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import formatter.FileSizeFormatter;

/**
 * Files adapter.
 */

public class LocalFileSearchAdapter extends
        RecyclerView.Adapter<BaseViewHolder> {
    /**
     * View type for the header row; file rows use the superclass's default type 0.
     */
    private final int headerViewType = 4097;
    private final List<LocalFileBeanData> files;

    public LocalFileSearchAdapter() {
        super();
        files = new ArrayList<>();
    }

    public LocalFileBeanData getItem(int pos) {
        if ((this.files.size() > pos) && (pos > -1)) {
            return this.files.get(pos);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 files, positions 0–2 are files and position 3 is the header; with no
        // files, position 0 is the header.
        if ((position > this.files.size() - 1)
                || (position < 0)) {
            return headerViewType; /* header view */
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (!(holder instanceof SearchFileViewHolder)) {
            // header view: shows the number of found files
            AppCompatTextView textView = holder.itemView.findViewById(R.id.search_header_hint);
            // Counts of 0 and 1 both pick the singular string; the count is passed as the format
            // argument.
            textView.setText(ProApplication.getContext().getResources().getString(
                    files.size() > 1 ? R.string.finds_local_files : R.string.finds_local_file, files.size()));
            return;
        }

        SearchFileViewHolder myHolder = (SearchFileViewHolder) holder;
        NoOpLogger.log("location" + myHolder.getAdapterPosition() + "size:" + files.size());
        LocalFileBeanData itemData = this.getItem(myHolder.getAdapterPosition());
        // The full file name with its extension is shown, unlike the collection list.
        SearchFileViewHolder.getTitleView(myHolder).setText(itemData.getFilename());
        SearchFileViewHolder.getSizeView(myHolder).setText(FileSizeFormatter.format(itemData.getLength()));
        SearchFileViewHolder.getDateView(myHolder).setText(
                DocUtils.formatTime((long) itemData.getLastmodifytime(), "yyyy-MM-dd HH:mm:ss")
        );
        // The thumbnail uses the path rebuilt from the parent folder and file name, which keeps
        // its case.
        PdfImageLoader.loadUriOrFile(SearchFileViewHolder.getThumbnail(myHolder),
                itemData.getFileRealPath(), null, 0);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header needs no extra views, so it uses the plain base holder; file rows always use
        // the grid layout.
        if (headerViewType == viewType) {

            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_file_search_header
                    , parent, false
            ));
        }

        return new LocalFileSearchAdapter.SearchFileViewHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_file_grid
                        , parent, false
                ));
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        if (holder instanceof SearchFileViewHolder) {
            SearchFileViewHolder myHolder = (SearchFileViewHolder) holder;
            // Only file rows have a thumbnail to release; the header goes straight to the
            // superclass.
            PdfImageLoader.INSTANCE.disposeImage(SearchFileViewHolder.getThumbnail(myHolder));
        }
        super.onViewRecycled(holder);
    }

    public void updateFiles(List<LocalFileBeanData> fileList) {

        // The items are copied into the adapter's own list; the header stays one position past the
        // last file.
        int oldListSize = files.size();
        int newListSize = fileList.size();
        files.clear();
        files.addAll(fileList);

        // Example: 4 files replaced by 2 removes rows 0–1 and marks rows 0–2 changed, which covers
        // both files and the header now at 2.
        if (oldListSize - newListSize > 0) {
            notifyItemRangeRemoved(0, oldListSize - newListSize);

            if (!files.isEmpty()) {
                notifyItemRangeChanged(0, files.size() + 1);
            } else {
                // With no files left, position 0 is the header, which still needs binding again to
                // show a count of zero.
                notifyItemChanged(0);
            }
        } else {
            // A longer list adds its extra rows after the old files, before the header row.
            notifyItemRangeInserted(oldListSize, newListSize - oldListSize);
            // Example: 0 files replaced by 3 inserts rows 0–2, moving the header from 0 to 3, then
            // marks rows 0–3 changed; the +1 covers the header.
            if (!files.isEmpty()) {
                notifyItemRangeChanged(0, files.size() + 1);
            } else {
                // Reached only when both lists are empty: nothing is inserted and the lone header
                // row is bound again.
                notifyItemChanged(0);
            }
        }


    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the count is never zero.
        return files.size() + 1;
    }

    /**
     * Holds a file row's views and its adapter, so a click resolves the item at click time.
     */
    static class SearchFileViewHolder extends BaseViewHolder {
        private AppCompatImageView thumbnail;

        private AppCompatImageView badge;
        private AppCompatTextView titleView;
        private AppCompatTextView dateView;
        private AppCompatTextView sizeView;
        private AppCompatImageView moreButton;
        private KtThemeColorCheckBox checkBox;
        private LocalFileSearchAdapter adapter;

        public SearchFileViewHolder(LocalFileSearchAdapter adapter, View itemView) {

            super(itemView);

            this.adapter = adapter;

            thumbnail = itemView.findViewById(R.id.thumbnail);
            badge = itemView.findViewById(R.id.item_file_icon);
            titleView = itemView.findViewById(R.id.file_title_name);
            dateView = itemView.findViewById(R.id.file_desc_date);
            sizeView = itemView.findViewById(R.id.file_desc_size);
            moreButton = itemView.findViewById(R.id.right_btn);
            checkBox = itemView.findViewById(R.id.item_checkbox);

            // Search rows have no star button or selection checkbox; the whole row is the click
            // target.
            moreButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);

            ViewExtensionKt.clickWithTrigger(itemView, this::onItemClick);
        }

        private Unit onItemClick(View itemView) {
            LocalFileBeanData data = this.adapter.getItem(getAdapterPosition());
            if (data != null) {
                PdfReaderActivity.Launcher.startFromPath(itemView.getContext(), data.getFileRealPath(), RecentOpenType.LOCAL);
                // The keyboard is hidden only when a file was found and opened; a click with no
                // valid position does nothing.
                KeyboardFocusUtils.hideKeyboardForView(itemView);
            }
            return Unit.INSTANCE;
        }

        static AppCompatTextView getTitleView(SearchFileViewHolder holder) {
            return holder.titleView;
        }

        static AppCompatTextView getSizeView(SearchFileViewHolder holder) {
            return holder.sizeView;
        }

        static AppCompatImageView getThumbnail(SearchFileViewHolder holder) {
            return holder.thumbnail;
        }

        static AppCompatTextView getDateView(SearchFileViewHolder holder) {
            return holder.dateView;
        }
    }
}
