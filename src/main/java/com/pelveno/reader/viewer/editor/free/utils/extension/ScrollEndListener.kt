package com.pelveno.reader.viewer.editor.free.utils.extension

import androidx.recyclerview.widget.RecyclerView

/**
 * description: removes itself from the RecyclerView once scrolling has stopped
 **/
class ScrollEndListener: RecyclerView.OnScrollListener() {
    /**
     * A one-shot listener that detaches at the first change to idle.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Any other state keeps it attached until scrolling settles.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.removeOnScrollListener(this)
        }
    }
}
