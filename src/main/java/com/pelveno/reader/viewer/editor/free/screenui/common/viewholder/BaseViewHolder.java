/*
 * Base RecyclerView holder that counts its instances in two static counters: one rises on every
 * construction, and the other also falls again when the holder is finalized.
 */
package com.pelveno.reader.viewer.editor.free.screenui.common.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    // Instance counters: live holders and holders created in total
    private static volatile int activeCount;
    private static int createdCount;

    public BaseViewHolder(View view) {
        super(view);
        BaseViewHolder.createdCount++;
        synchronized (BaseViewHolder.class) {
            BaseViewHolder.activeCount++;
        }
    }

    /**
     * Runs when the garbage collector finalizes the holder, so activeCount tracks holders that
     * have not yet been collected.
     */
    @Override
    protected void finalize() throws Throwable {
        synchronized (BaseViewHolder.class) {
            BaseViewHolder.activeCount--;
        }
        super.finalize();
    }

}
