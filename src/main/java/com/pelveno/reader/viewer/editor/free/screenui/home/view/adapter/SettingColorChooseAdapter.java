/*
 * RecyclerView adapter that shows one row per theme colour: a swatch, a title and a choose button.
 * The selected row is the static ThemePrefs.themeColorIndex rather than a field of the adapter.
 * Clicking a row's button writes that index, rebinds every row so the "chosen" style moves, then
 * reports the index to the listener. colors and titles are parallel arrays, and the item count
 * comes from colors.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.ColorStrokeImageView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs;

import listener.ColorSelectListener;

public class SettingColorChooseAdapter extends RecyclerView.Adapter<SettingColorChooseAdapter.ColorViewHolder> {

    /**
     * Used in onBindViewHolder to resolve the button colour and the "set" and "choosed" strings.
     */
    private Context context;

    private int[] colors;
    private String[] titles;

    private ColorSelectListener listener;

    public SettingColorChooseAdapter(Context context, int[] colors, String[] titles) {
        this.context = context;
        this.colors = colors;
        this.titles = titles;
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // Captured when the row is bound and used by the click handler. Every selection calls
        // notifyDataSetChanged, so each row is rebound and its handler is given a fresh position.
        final int colorPosition = holder.getAdapterPosition();
        // titles is indexed with the same positions as colors, so it needs at least colors.length
        // entries, or an index out of bounds exception is thrown.
        holder.title.setText(titles[position]);
        holder.colorView.setCornerSize(4);
        holder.colorView.setColor(colors[position]);
        holder.itemView.setTag(position);
        ViewExtensionKt.clickWithTrigger(holder.button, superButton -> selectColor(colorPosition, superButton));

        // Rows other than the selected one show "set" in the current theme colour on a light button;
        // the chosen one shows light text on the theme colour. When no index is selected (-1), every
        // row takes the chosen style.
        if (ThemePrefs.themeColorIndex != -1 && ThemePrefs.themeColorIndex != position) {
            holder.button.setSolidColor(ContextCompat.getColor(context, R.color.color_f7f9ff));
            holder.button.setText(context.getString(R.string.set));
            holder.button.setTextColor(ThemePrefs.themeColor);
        } else {
            holder.button.setSolidColor(ThemePrefs.themeColor);
            holder.button.setText(context.getString(R.string.choosed));
            holder.button.setTextColor(ContextCompat.getColor(context, R.color.color_f7f9ff));
        }
        // Called after the colour and text have been set, so the button applies its shape with
        // this row's values.
        holder.button.setUseShape();
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Must be set before any button is clicked, because selectColor calls the listener without a
     * null check.
     */
    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * First stores the index in ThemePrefs, then rebinds all rows so the button styles reflect it,
     * then notifies the listener. Example: a click on row 2 sets themeColorIndex to 2, and row 2
     * then shows "choosed" on the theme colour.
     */
    private kotlin.Unit selectColor(final int colorPosition, final SuperButton superButton) {
        ThemePrefs.themeColorIndex = colorPosition;
        notifyDataSetChanged();
        listener.onColorSelected(colorPosition);
        return kotlin.Unit.INSTANCE;
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorStrokeImageView colorView;
        TextView title;
        SuperButton button;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.color_name);
            colorView = itemView.findViewById(R.id.color_bg);
            button = itemView.findViewById(R.id.choose);
        }
    }
}
