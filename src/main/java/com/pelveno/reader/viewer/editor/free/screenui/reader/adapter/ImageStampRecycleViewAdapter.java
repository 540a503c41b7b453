package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelveno.reader.viewer.editor.free.databinding.ItemImageStampListBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.document.ImageItem;

/**
 * Saved image stamps, each shown from its image file. In delete mode every item shows a check box
 * bound to the item's checked flag.
 */
public class ImageStampRecycleViewAdapter
        extends RecyclerView.Adapter<ImageStampRecycleViewAdapter.ImageStampViewHolder> {

    private final List<ImageItem> items = new ArrayList<>();
    private boolean checkboxVisible = false;
    private OnImageStampClickListener listener = null;

    public ImageStampRecycleViewAdapter(List<ImageItem> items) {
        if (items != null) this.items.addAll(items);
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public void setItems(List<ImageItem> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    public void setCheckboxVisible(boolean visible) {
        checkboxVisible = visible;
        // Leaving delete mode clears every tick.
        if (!visible) setAllChecked(false);
    }

    public void setAllChecked(boolean checked) {
        for (ImageItem item : items) {
            item.checked = checked;
        }
    }

    public void setOnImageStampClickListener(OnImageStampClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageStampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageStampViewHolder(
                ItemImageStampListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageStampViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Check-box payloads only refresh the check box; the image is left as loaded.
        if (!payloads.isEmpty()) {
            bindCheckBox(holder, items.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageStampViewHolder holder, int position) {
        ImageItem item = items.get(position);
        Glide.with(holder.binding.imageView).load(new File(item.filePath)).into(holder.binding.imageView);
        bindCheckBox(holder, item);
        holder.binding.getRoot().setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            ImageItem clicked = items.get(pos);
            if (checkboxVisible) {
                // In delete mode a tap toggles the tick instead of choosing the stamp.
                clicked.checked = !clicked.checked;
                notifyItemChanged(pos, "checkbox_checked");
            }
            if (listener != null) listener.onImageStampClick(view, pos, clicked);
        });
    }

    private void bindCheckBox(ImageStampViewHolder holder, ImageItem item) {
        holder.binding.checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        holder.binding.checkBox.setChecked(item.checked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ImageStampViewHolder extends RecyclerView.ViewHolder {
        final ItemImageStampListBinding binding;

        ImageStampViewHolder(ItemImageStampListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.checkBox.setClickable(false);
        }
    }

    public interface OnImageStampClickListener {
        void onImageStampClick(View view, int position, ImageItem item);
    }
}
