/*
 * Single-method callback receiving an activity and the entered text content.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic;

import com.pelveno.reader.viewer.editor.free.base.BaseActivity;

public interface LinkInputCallback {
    void onInput(BaseActivity activity, String content);
}
