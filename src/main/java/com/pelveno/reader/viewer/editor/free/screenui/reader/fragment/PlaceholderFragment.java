/*
 * An empty final class with no fields or methods.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment;

public final class PlaceholderFragment {
}
