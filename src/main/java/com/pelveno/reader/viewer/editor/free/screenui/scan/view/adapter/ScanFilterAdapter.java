/*
 * Offers a row of six image filters for scanned pages, each shown with a name and a preview icon,
 * and reports the one the user taps. The constructor builds one FilterItem for each entry of the
 * filter parameter array, taking the name and icon from the parallel resource arrays at the same
 * index. It marks the first entry selected. A tap goes from the holder's click handler into
 * handleItemClick and selectPosition. An outside call to selectFilter matches by filter string
 * instead. Both paths clear every other item's selection and rebind all rows, but only taps notify
 * the listener.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ScanFilterAdapter extends RecyclerView.Adapter<ScanFilterAdapter.ViewHolder> {

    private Context context;
    private OnFilterSelectedListener listener;
    /**
     * Filter parameter strings are passed unchanged to the listener; index 0 is empty, is paired
     * with the normal name and stands for no filter. Each index must match the same index in
     * nameResIds and iconResIds.
     */
    private final String[] filterParams = {
            "",
            "@adjust saturation 1.4 @curve RGB(0, 0)(130, 113)(255, 255) @adjust exposure 0.16 @style sketch 0.48 @style haze -0.35 -0.35 1 1 1 @adjust shadowhighlight -200 0 @curve RGB(0, 0)(186, 76)(255, 255) @adjust hsl 0 0 0.48 @curve RGB(0, 0)(90, 114)(160, 156)(255, 255) @curve RGB(0, 0)(95, 100)(154, 202)(255, 255) @adjust level 0 1 1.8 @curve RGB(0, 0)(78, 117)(138, 138)(255, 255)",
            "@adjust saturation 1.4 @curve RGB(0, 0)(130, 113)(255, 255) @adjust exposure 0.16 @style haze -0.35 -0.435 1 1 1 @style sketch 0.46 @curve RGB(0, 0)(186, 76)(255, 255) @adjust shadowhighlight -200 0 @curve RGB(0, 0)(90, 114)(160, 156)(255, 255) @adjust hsl 0 0 0.32",
            "@style sketch 0.63 @curve RGB(0, 0)(127, 55)(176, 145)(255, 255) @adjust saturation 0 @adjust shadowhighlight -147 101 @adjust level 0 1 1.5 @style sketch 0.41 @curve RGB(0, 0)(146, 63)(255, 255)",
            "@adjust saturation 0 @adjust brightness 0.32 @adjust shadowhighlight -130 -41 @adjust exposure 0.14 @style sketch 0.68 @curve RGB(0, 0)(143, 81)(255, 255) @curve RGB(0, 0)(146, 113)(255, 255) @curve RGB(0, 0)(141, 176)(255, 255) @adjust shadowhighlight -128 12 @curve RGB(0, 0)(109, 68)(255, 255)",
            "@adjust saturation 0 @adjust level 0 0.83921 0.8772",
    };
    /**
     * Both resource arrays are read with the indices of filterParams, so each must be at least as
     * long as it.
     */
    private final int[] nameResIds = {R.string.portrait_filter_normal, R.string.portrait_filter_style1, R.string.portrait_filter_style2, R.string.portrait_filter_style3, R.string.portrait_filter_style4, R.string.portrait_filter_style5};
    private final int[] iconResIds = {R.drawable.filter_black_and_white_0, R.drawable.filter_black_and_white_1, R.drawable.filter_black_and_white_2, R.drawable.filter_black_and_white_3, R.drawable.filter_black_and_white_4, R.drawable.filter_black_and_white_5};
    private List<FilterItem> items;

    public ScanFilterAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        for (int i = 0; i < filterParams.length; i++) {
            FilterItem movieFilter = new FilterItem();
            movieFilter.filter = filterParams[i];
            movieFilter.name = context.getString(nameResIds[i]);
            // Only the first, empty filter starts selected.
            movieFilter.selected = i == 0;
            movieFilter.iconRes = iconResIds[i];
            items.add(movieFilter);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_filter_item, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        holder.nameView.setText(this.items.get(holder.getAdapterPosition()).name);
        holder.iconView.setImageResource(this.items.get(holder.getAdapterPosition()).iconRes);
        // Selected items get the highlight color on both the name and the icon background; others
        // get the primary text color and a fixed opaque grey behind the icon.
        if (this.items.get(pos).selected) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gallery_fast_scroll_thumb_color));
            holder.iconView.setBackgroundColor(ContextCompat.getColor(context, R.color.gallery_fast_scroll_thumb_color));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_color));
            holder.iconView.setBackgroundColor(0xFFAAAAAA);
        }
    }

    public void selectFilter(String filter) {
        // Null and empty input are both treated as the empty string, which matches the first item;
        // for example selectFilter(null) selects the normal filter.
        if (TextUtils.isEmpty(filter)) {
            filter = "";
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            FilterItem item = items.get(i);
            // Matching is by exact string equality, so a filter string not in the list leaves no
            // item selected.
            item.selected = filter.equals(item.filter);
        }
        notifyDataSetChanged();
    }

    private void handleItemClick(View v, int pos) {
        v.getId();
        // getAdapterPosition returns -1 when the holder has no valid position, so such clicks are
        // dropped.
        if (pos < 0) {
            return;
        }
        // The selection is updated before the listener runs, so the list already shows the new
        // choice when the callback fires.
        selectPosition(pos);
        if (listener != null) {
            listener.onFilterSelected(pos, items.get(pos).name, items.get(pos).filter);
        }
    }

    private void selectPosition(int pos) {
        for (int i = 0, size = items.size(); i < size; i++) {
            FilterItem item = items.get(i);
            // Clears every item except the one at pos, then rebinds all rows so old highlights
            // disappear.
            item.selected = i == pos;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameView;
        private AppCompatImageView iconView;

        public ViewHolder(View v, ScanFilterAdapter adapter) {
            super(v);
            nameView = (AppCompatTextView) v.findViewById(R.id.id_scan_filter_name_view);
            iconView = (AppCompatImageView) v.findViewById(R.id.id_scan_filter_icon_view);
            // The whole item view is the click target.
            ViewExtensionKt.clickWithTrigger(v, view -> handleClick(adapter, view));
        }

        private Unit handleClick(ScanFilterAdapter adapter, View v) {
            adapter.handleItemClick(v, getAdapterPosition());
            return Unit.INSTANCE;
        }
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener l) {
        this.listener = l;
    }

    public interface OnFilterSelectedListener {
        /**
         * Called with the tapped index, its display name and its filter string, which is empty for
         * the normal entry.
         */
        void onFilterSelected(int pos, String name, String filter);
    }

    /**
     * One filter row: display name, filter parameter string, selection flag and icon drawable
     * resource.
     */
    public static class FilterItem {
        String name;
        String filter;
        boolean selected;
        int iconRes;
    }
}
