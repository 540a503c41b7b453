/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity;

public final class ActivityPlaceholder {
}
