/*
 * Wraps the popupwindow_pdfinfo layout in an object holding sixteen required child views plus the
 * LinearLayout root. Most children are TextViews; closeButton is a LinearLayout and headerView a
 * plain View. Either inflate overload passes the inflated tree to bind, which checks the children
 * in a fixed, mostly alphabetical order. It builds the instance only if all sixteen are found, and
 * otherwise throws, naming the first missing one. Beyond these references the instance holds
 * nothing, so callers write values into the text fields themselves.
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
import android.widget.TextView;

/**
 * Typed handles to the views of the popupwindow_pdfinfo layout that the code reads.
 */
public final class PopupwindowPdfinfoBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot; the sixteen children below are all looked up beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The first id bind checks, so its absence is reported before any other missing view.
     */
    @NonNull
    public final TextView allowsCopyingText;

    @NonNull
    public final TextView allowsPrintingText;

    @NonNull
    public final TextView authorText;

    /**
     * Typed as LinearLayout, not as a button widget; bind checks only that close_button exists and
     * that the view casts to LinearLayout.
     */
    @NonNull
    public final LinearLayout closeButton;

    @NonNull
    public final TextView creationDateText;

    @NonNull
    public final TextView creatorText;

    @NonNull
    public final TextView encryptedText;

    @NonNull
    public final TextView fileNameText;

    @NonNull
    public final TextView fileSizeText;

    /**
     * Plain View, so only the presence of header_view is checked, not its class.
     */
    @NonNull
    public final View headerView;

    @NonNull
    public final TextView lockedText;

    @NonNull
    public final TextView modificationDateText;

    @NonNull
    public final TextView pageCountText;

    @NonNull
    public final TextView producerText;

    @NonNull
    public final TextView titleText;

    /**
     * The last id checked; if versionText is missing, all fifteen earlier lookups have already
     * succeeded.
     */
    @NonNull
    public final TextView versionText;

    /**
     * Private constructor with all seventeen views; bind calls it only after every lookup has
     * passed.
     */
    private PopupwindowPdfinfoBinding(@NonNull LinearLayout rootView, @NonNull TextView allowsCopyingText, @NonNull TextView allowsPrintingText, @NonNull TextView authorText, @NonNull LinearLayout closeButton, @NonNull TextView creationDateText, @NonNull TextView creatorText, @NonNull TextView encryptedText, @NonNull TextView fileNameText, @NonNull TextView fileSizeText, @NonNull View headerView, @NonNull TextView lockedText, @NonNull TextView modificationDateText, @NonNull TextView pageCountText, @NonNull TextView producerText, @NonNull TextView titleText, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.allowsCopyingText = allowsCopyingText;
        this.allowsPrintingText = allowsPrintingText;
        this.authorText = authorText;
        this.closeButton = closeButton;
        this.creationDateText = creationDateText;
        this.creatorText = creatorText;
        this.encryptedText = encryptedText;
        this.fileNameText = fileNameText;
        this.fileSizeText = fileSizeText;
        this.headerView = headerView;
        this.lockedText = lockedText;
        this.modificationDateText = modificationDateText;
        this.pageCountText = pageCountText;
        this.producerText = producerText;
        this.titleText = titleText;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowPdfinfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params declared on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowPdfinfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only provides layout params, then adds explicitly;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.popupwindow_pdfinfo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowPdfinfoBinding bind(@NonNull View rootView) {
        int id;
        // Each of the sixteen lookups breaks out on null with id set to the id just tried; for
        // example, if locked_text is absent, id equals R.id.locked_text, and the five lookups
        // after it are skipped.
        missingId: {
            id = R.id.allows_copying_text;
            TextView allowsCopyingText = ViewBindings.findChildViewById(rootView, id);
            if (allowsCopyingText == null) {
                break missingId;
            }

            id = R.id.allows_printing_text;
            TextView allowsPrintingText = ViewBindings.findChildViewById(rootView, id);
            if (allowsPrintingText == null) {
                break missingId;
            }

            id = R.id.author_text;
            TextView authorText = ViewBindings.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            // Example of a type mismatch: if the close_button view were not a LinearLayout, the
            // assignment here would throw ClassCastException instead of reaching the missing-id
            // message.
            id = R.id.close_button;
            LinearLayout closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.creation_date_text;
            TextView creationDateText = ViewBindings.findChildViewById(rootView, id);
            if (creationDateText == null) {
                break missingId;
            }

            id = R.id.creator_text;
            TextView creatorText = ViewBindings.findChildViewById(rootView, id);
            if (creatorText == null) {
                break missingId;
            }

            id = R.id.encrypted_text;
            TextView encryptedText = ViewBindings.findChildViewById(rootView, id);
            if (encryptedText == null) {
                break missingId;
            }

            id = R.id.file_name_text;
            TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
            if (fileNameText == null) {
                break missingId;
            }

            id = R.id.file_size_text;
            TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
            if (fileSizeText == null) {
                break missingId;
            }

            // The only lookup into a plain View variable, so any view class with this id is
            // accepted.
            id = R.id.header_view;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.locked_text;
            TextView lockedText = ViewBindings.findChildViewById(rootView, id);
            if (lockedText == null) {
                break missingId;
            }

            id = R.id.modification_date_text;
            TextView modificationDateText = ViewBindings.findChildViewById(rootView, id);
            if (modificationDateText == null) {
                break missingId;
            }

            id = R.id.page_count_text;
            TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
            if (pageCountText == null) {
                break missingId;
            }

            id = R.id.producer_text;
            TextView producerText = ViewBindings.findChildViewById(rootView, id);
            if (producerText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The final check; passing it means every required child is present.
            id = R.id.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The root is cast rather than searched; ClassCastException if the layout's root
            // element is not a LinearLayout.
            return new PopupwindowPdfinfoBinding((LinearLayout) rootView, allowsCopyingText, allowsPrintingText, authorText, closeButton, creationDateText, creatorText, encryptedText, fileNameText, fileSizeText, headerView, lockedText, modificationDateText, pageCountText, producerText, titleText, versionText);
        }
        // Even if several views are absent, only the first one in lookup order appears in the
        // message, as a full resource name such as one ending in id/locked_text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
