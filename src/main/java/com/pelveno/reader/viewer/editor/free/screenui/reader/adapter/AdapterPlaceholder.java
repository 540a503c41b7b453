/*
 * Declares an empty final class with no members or behaviour.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter;

public final class AdapterPlaceholder {
}
