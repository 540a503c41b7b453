package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.databinding.ItemTextStampListBinding;

import java.util.ArrayList;
import java.util.List;

import app.document.TextStampItem;

/**
 * Saved custom text stamps, each drawn as its stamp preview. In delete mode every item shows a
 * check box; an item counts as ticked when its config is enabled.
 */
public class TextStampRecycleViewAdapter
        extends RecyclerView.Adapter<TextStampRecycleViewAdapter.TextStampViewHolder> {

    private final List<TextStampItem> items = new ArrayList<>();
    private boolean checkboxVisible = false;
    private OnTextStampClickListener listener = null;

    public TextStampRecycleViewAdapter(List<TextStampItem> items) {
        if (items != null) this.items.addAll(items);
    }

    public List<TextStampItem> getItems() {
        return items;
    }

    public void setItems(List<TextStampItem> list) {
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
        for (TextStampItem item : items) {
            if (item.config != null) item.config.setEnabled(checked);
        }
    }

    public void setOnTextStampClickListener(OnTextStampClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextStampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextStampViewHolder(
                ItemTextStampListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextStampViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payloads ("checkbox_hide", "checkbox_checked", "checkbox_unchecked") only change the
        // check box; setCheckboxVisible/setAllChecked already updated the state it shows.
        if (!payloads.isEmpty()) {
            bindCheckBox(holder, items.get(position));
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TextStampViewHolder holder, int position) {
        TextStampItem item = items.get(position);
        if (item.config != null) {
            holder.binding.stampText.setStampConfig(item.config);
        }
        bindCheckBox(holder, item);
        holder.binding.getRoot().setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            TextStampItem clicked = items.get(pos);
            if (checkboxVisible) {
                // In delete mode a tap toggles the tick instead of choosing the stamp.
                if (clicked.config != null) clicked.config.setEnabled(!clicked.config.isEnabled());
                notifyItemChanged(pos, "checkbox_checked");
            }
            if (listener != null) listener.onTextStampClick(view, pos, clicked);
        });
    }

    private void bindCheckBox(TextStampViewHolder holder, TextStampItem item) {
        holder.binding.checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        holder.binding.checkBox.setChecked(item.config != null && item.config.isEnabled());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextStampViewHolder extends RecyclerView.ViewHolder {
        final ItemTextStampListBinding binding;

        TextStampViewHolder(ItemTextStampListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Taps go to the item, so the check box only shows the state.
            binding.checkBox.setClickable(false);
        }
    }

    public interface OnTextStampClickListener {
        void onTextStampClick(View view, int position, TextStampItem item);
    }
}
