/*
 * Shows a fixed array of standard stamp entries as image tiles in a RecyclerView and reports taps
 * to an optional listener. The constructor takes the array, which getItemCount and
 * onBindViewHolder index by list position. Each bound row registers a handler through
 * clickWithTrigger that forwards the position and its stamp entry to the listener set with
 * setOnStampClickListener. Taps made while no listener is set are dropped.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.StandardStampConfig;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;

public class StandardStampRecycleViewAdapter
        extends RecyclerView.Adapter<StandardStampRecycleViewAdapter.StampViewHolder> {

    /**
     * Held by reference, so its length fixes the item count and list positions index straight into
     * it.
     */
    private StandardStampConfig.STANDARD_STAMP_RES[] stamps = null;
    private OnStampClickListener listener = null;

    public StandardStampRecycleViewAdapter (StandardStampConfig.STANDARD_STAMP_RES[] stamps) {
        this.stamps = stamps;
    }

    /**
     * Returns kotlin.Unit because it is the body of the Kotlin lambda given to clickWithTrigger;
     * with a null listener the tap does nothing.
     */
    private kotlin.Unit onItemClick(int pos, View view) {
        if (listener != null) {
            listener.onStampClick(view, pos, stamps[pos]);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onBindViewHolder(@NonNull StampViewHolder holder, final int position) {
        holder.image.setImageResource(this.stamps[position].getResId());
        // The lambda captures the position at bind time and reports that index with its array
        // entry.
        ViewExtensionKt.clickWithTrigger(holder.itemView, (view)->{
            return onItemClick(position, view);
        });
    }

    @NonNull
    @Override
    public StampViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // RecyclerView; the lint warning for that is suppressed.
        @SuppressLint("InflateParams")
        View materialView = LayoutInflater.from(parent.getContext()).inflate(2131493020, null);
        // 将view封装进holder
        StampViewHolder holder = new StampViewHolder(materialView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.stamps.length;
    }

    public void setOnStampClickListener (OnStampClickListener listener) {
        this.listener = listener;
    }

    static class StampViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StampViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.material_imag);
            // setForceDarkAllowed exists only from API 29; turning it off stops the system's
            // force-dark mode from recolouring the stamp image.
            if (Build.VERSION.SDK_INT >= 29)
                image.setForceDarkAllowed(false);
        }
    }

    public interface OnStampClickListener {
        void onStampClick(View view, int position, StandardStampConfig.STANDARD_STAMP_RES stampRes);
    }
}
