/*
 * Single-method callback that hands a MotionEvent from its source to an implementing listener.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor;

import android.view.MotionEvent;

public interface MotionEventListener {
    /**
     * 获取点击事件
     *
     * @param event 点击事件
     */
    void onMotionEvent(MotionEvent event);
}
