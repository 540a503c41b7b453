/*
 * Binds layout_display_page_set, a LinearLayout root with four ReaderSettingItem children found by
 * the IDs first_item to fourth_item. inflate builds the tree and passes it to bind. bind resolves
 * the four IDs in order, then looks three of them up again to fill idDisplaySetCover,
 * idDisplaySetDouble and idDisplaySetSignal. Those three fields hold the same objects as
 * fourthItem, secondItem and firstItem, so a change made through one name is seen through its
 * pair, and thirdItem has no second name.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem;

public final class LayoutDisplayPageSetBinding implements ViewBinding {

    @NonNull
    public final ReaderSettingItem firstItem;

    @NonNull
    public final ReaderSettingItem fourthItem;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ReaderSettingItem secondItem;

    @NonNull
    public final ReaderSettingItem thirdItem;

    /**
     * Filled from fourth_item, the same ID as fourthItem.
     */
    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetCover;

    /**
     * Filled from second_item, the same ID as secondItem.
     */
    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetDouble;

    /**
     * Filled from first_item, the same ID as firstItem.
     */
    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetSignal;

    /**
     * Parameters come in this order: root, the four positional items, then the three second names,
     * and bind passes them the same way. All share one type, so swapping parameters here would
     * compile and change which view each field holds.
     */
    private LayoutDisplayPageSetBinding(@NonNull LinearLayout rootView, @NonNull ReaderSettingItem firstItem, @NonNull ReaderSettingItem secondItem, @NonNull ReaderSettingItem thirdItem, @NonNull ReaderSettingItem fourthItem, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetCover, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetDouble, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetSignal) {
        this.idDisplaySetCover = idDisplaySetCover;
        this.idDisplaySetDouble = idDisplaySetDouble;
        this.idDisplaySetSignal = idDisplaySetSignal;
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDisplayPageSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The root is attached by addView below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_display_page_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDisplayPageSetBinding bind(@NonNull View rootView) {
        // Lookups run first_item, second_item, third_item, fourth_item, and the first missing one
        // ends bind with its own resource name in the message. For example, a layout lacking both
        // third_item and fourth_item reports third_item.
        ReaderSettingItem firstItem = (ReaderSettingItem) ViewBindings.findChildViewById(rootView, R.id.first_item);
        if (firstItem != null) {
            ReaderSettingItem secondItem = (ReaderSettingItem) ViewBindings.findChildViewById(rootView, R.id.second_item);
            if (secondItem != null) {
                ReaderSettingItem thirdItem = (ReaderSettingItem) ViewBindings.findChildViewById(rootView, R.id.third_item);
                if (thirdItem != null) {
                    ReaderSettingItem fourthItem = (ReaderSettingItem) ViewBindings.findChildViewById(rootView, R.id.fourth_item);
                    if (fourthItem != null) {
                        // This repeats the fourth_item search already passed above, so on this
                        // path it finds the same view again.
                        com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetCover = ViewBindings.findChildViewById(rootView, R.id.fourth_item);
                        if (idDisplaySetCover == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fourth_item)));
                        }

                        com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetDouble = ViewBindings.findChildViewById(rootView, R.id.second_item);
                        if (idDisplaySetDouble == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_item)));
                        }

                        // The second names map in reverse of the positional ones: Cover from
                        // fourth_item, Double from second_item, Signal from first_item.
                        com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idDisplaySetSignal = ViewBindings.findChildViewById(rootView, R.id.first_item);
                        if (idDisplaySetSignal == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_item)));
                        }

                        // The root must be a LinearLayout, or this cast throws ClassCastException.
                        return new LayoutDisplayPageSetBinding((LinearLayout) rootView, firstItem, secondItem, thirdItem, fourthItem, idDisplaySetCover, idDisplaySetDouble, idDisplaySetSignal);
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fourth_item)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.third_item)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_item)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_item)));
    }
}
