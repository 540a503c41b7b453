/*
 * Empty final class; it declares no constants or other members.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity;

public final class ActivityConstants {
}
