/*
 * Declares an empty final class with no members.
 */
package com.pelveno.reader.viewer.editor.free.utils;

public final class EmptyUtils {
}
