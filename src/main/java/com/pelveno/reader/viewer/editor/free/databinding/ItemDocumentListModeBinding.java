/*
 * Binds the item_document_list_mode layout, requiring sixteen child views before an instance can
 * exist. It asks for the same IDs, types and lookup order as the grid-mode binding, so the layout
 * must hold both the id_item_recent_file_* views and the cb_select, cl_item, iv_* and tv_* views.
 * inflate produces the root and passes it to bind; bind walks the IDs in order and either calls
 * the private constructor with all sixteen views or throws a NullPointerException carrying the
 * first missing ID's resource name.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;

/**
 * Typed handles to the views of the item_document_list_mode layout that the code reads.
 */
public final class ItemDocumentListModeBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to LinearLayout after all lookups pass; getRoot returns it
     * typed as LinearLayout rather than View.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once in the constructor, and none can be null because
     * bind throws first.
     */
    @NonNull
    public final KtThemeColorCheckBox cbSelect;

    @NonNull
    public final ConstraintLayout clItem;

    @NonNull
    public final AppCompatImageView idItemRecentFileDelete;

    @NonNull
    public final AppCompatImageView idItemRecentFileMark;

    @NonNull
    public final AppCompatImageView idItemRecentFileMore;

    @NonNull
    public final AppCompatTextView idItemRecentFileName;

    /**
     * The layout must give this ID a view assignable to KtThemeColorCheckBox; another class raises
     * ClassCastException at the assignment in bind.
     */
    @NonNull
    public final KtThemeColorCheckBox idItemRecentFileSelect;

    @NonNull
    public final AppCompatTextView idItemRecentFileSize;

    @NonNull
    public final AppCompatImageView idItemRecentFileThumb;

    @NonNull
    public final AppCompatTextView idItemRecentFileTime;

    @NonNull
    public final AppCompatImageView ivCollect;

    @NonNull
    public final AppCompatImageView ivMore;

    @NonNull
    public final AppCompatImageView ivThumbnail;

    @NonNull
    public final AppCompatTextView tvCount;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvName;

    /**
     * Private, so bind is the only way in; the arguments follow the lookup order.
     */
    private ItemDocumentListModeBinding(@NonNull LinearLayout rootView, @NonNull KtThemeColorCheckBox cbSelect, @NonNull ConstraintLayout clItem, @NonNull AppCompatImageView idItemRecentFileDelete, @NonNull AppCompatImageView idItemRecentFileMark, @NonNull AppCompatImageView idItemRecentFileMore, @NonNull AppCompatTextView idItemRecentFileName, @NonNull KtThemeColorCheckBox idItemRecentFileSelect, @NonNull AppCompatTextView idItemRecentFileSize, @NonNull AppCompatImageView idItemRecentFileThumb, @NonNull AppCompatTextView idItemRecentFileTime, @NonNull AppCompatImageView ivCollect, @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivThumbnail, @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvDate, @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.clItem = clItem;
        this.idItemRecentFileDelete = idItemRecentFileDelete;
        this.idItemRecentFileMark = idItemRecentFileMark;
        this.idItemRecentFileMore = idItemRecentFileMore;
        this.idItemRecentFileName = idItemRecentFileName;
        this.idItemRecentFileSelect = idItemRecentFileSelect;
        this.idItemRecentFileSize = idItemRecentFileSize;
        this.idItemRecentFileThumb = idItemRecentFileThumb;
        this.idItemRecentFileTime = idItemRecentFileTime;
        this.ivCollect = ivCollect;
        this.ivMore = ivMore;
        this.ivThumbnail = ivThumbnail;
        this.tvCount = tvCount;
        this.tvDate = tvDate;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The same object on every call.
        return rootView;
    }

    @NonNull
    public static ItemDocumentListModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for no parent and no attaching; the root then gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDocumentListModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching makes inflate return the layout's root, not the parent, which is what bind
        // must receive.
        View root = inflater.inflate(R.layout.item_document_list_mode, parent, false);
        if (attachToParent) {
            // attachToParent true demands a non-null parent, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDocumentListModeBinding bind(@NonNull View rootView) {
        // Left at the last attempted ID, which is the one reported on failure.
        int id;
        missingId: {
            // Pattern for all sixteen steps: set id, search the descendants of rootView, break out
            // of the labeled block on null.
            id = R.id.cb_select;
            KtThemeColorCheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            // Example: rootView has cb_select but not cl_item, so this break leaves id at the
            // cl_item ID, skips the fourteen later lookups, and the thrown message ends with
            // cl_item's resource name.
            id = R.id.cl_item;
            ConstraintLayout clItem = ViewBindings.findChildViewById(rootView, id);
            if (clItem == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_delete;
            AppCompatImageView idItemRecentFileDelete = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileDelete == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_mark;
            AppCompatImageView idItemRecentFileMark = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileMark == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_more;
            AppCompatImageView idItemRecentFileMore = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileMore == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_name;
            AppCompatTextView idItemRecentFileName = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileName == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_select;
            KtThemeColorCheckBox idItemRecentFileSelect = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileSelect == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_size;
            AppCompatTextView idItemRecentFileSize = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileSize == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_thumb;
            AppCompatImageView idItemRecentFileThumb = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileThumb == null) {
                break missingId;
            }

            id = R.id.id_item_recent_file_time;
            AppCompatTextView idItemRecentFileTime = ViewBindings.findChildViewById(rootView, id);
            if (idItemRecentFileTime == null) {
                break missingId;
            }

            // The second group of required views starts here; a layout with only the
            // id_item_recent_file_* views fails at this lookup.
            id = R.id.iv_collect;
            AppCompatImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
            if (ivCollect == null) {
                break missingId;
            }

            id = R.id.iv_more;
            AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            id = R.id.iv_thumbnail;
            AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.tv_count;
            AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_date;
            AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // All sixteen views were found; the LinearLayout cast is the last check.
            return new ItemDocumentListModeBinding((LinearLayout) rootView, cbSelect, clItem, idItemRecentFileDelete, idItemRecentFileMark, idItemRecentFileMore, idItemRecentFileName, idItemRecentFileSelect, idItemRecentFileSize, idItemRecentFileThumb, idItemRecentFileTime, ivCollect, ivMore, ivThumbnail, tvCount, tvDate, tvName);
        }
        // Only reached through a break; getResourceName converts the numeric id so the message
        // names the view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
