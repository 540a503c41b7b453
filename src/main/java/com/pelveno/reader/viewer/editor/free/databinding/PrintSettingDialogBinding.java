/*
 * Binds the views of the print_setting_dialog layout: sd, hd and fhd rows, each paired with a
 * check image, plus a switch and positive and negative buttons. inflate inflates the layout and
 * passes the root to bind. bind looks up every child by id in field order and builds the binding
 * through the private constructor. The first missing child ends the lookups and raises an
 * exception naming it, so a binding exists only when all nine views were found.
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
import android.widget.Switch;
import androidx.appcompat.widget.AppCompatImageView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed handles to the views of the print_setting_dialog layout that the code reads.
 */
public final class PrintSettingDialogBinding implements ViewBinding {

    /**
     * The layout's root, returned by getRoot; it is not one of the looked-up children.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The fhd row as a plain View; its check image is a separate field.
     */
    @NonNull
    public final View idPrintSettingFhd;

    @NonNull
    public final AppCompatImageView idPrintSettingFhdCheck;

    @NonNull
    public final View idPrintSettingHd;

    @NonNull
    public final AppCompatImageView idPrintSettingHdCheck;

    @NonNull
    public final SuperButton idPrintSettingNegative;

    @NonNull
    public final SuperButton idPrintSettingPositive;

    @NonNull
    public final View idPrintSettingSd;

    @NonNull
    public final AppCompatImageView idPrintSettingSdCheck;

    /**
     * Typed as the platform Switch, so the view with this id must be a Switch or a subclass of it.
     */
    @NonNull
    public final Switch idPrintSettingSwitch;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null.
     */
    private PrintSettingDialogBinding(@NonNull LinearLayout rootView, @NonNull View idPrintSettingFhd, @NonNull AppCompatImageView idPrintSettingFhdCheck, @NonNull View idPrintSettingHd, @NonNull AppCompatImageView idPrintSettingHdCheck, @NonNull SuperButton idPrintSettingNegative, @NonNull SuperButton idPrintSettingPositive, @NonNull View idPrintSettingSd, @NonNull AppCompatImageView idPrintSettingSdCheck, @NonNull Switch idPrintSettingSwitch) {
        this.rootView = rootView;
        this.idPrintSettingFhd = idPrintSettingFhd;
        this.idPrintSettingFhdCheck = idPrintSettingFhdCheck;
        this.idPrintSettingHd = idPrintSettingHd;
        this.idPrintSettingHdCheck = idPrintSettingHdCheck;
        this.idPrintSettingNegative = idPrintSettingNegative;
        this.idPrintSettingPositive = idPrintSettingPositive;
        this.idPrintSettingSd = idPrintSettingSd;
        this.idPrintSettingSdCheck = idPrintSettingSdCheck;
        this.idPrintSettingSwitch = idPrintSettingSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrintSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrintSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root here; with attachToParent true it is added to
        // parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.print_setting_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrintSettingDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break id holds the missing view's
        // id. Example: if the hd check image is absent, the first three lookups succeed, id is
        // left at id_print_setting_hd_check, and the exception names that view.
        missingId: {
            id = R.id.id_print_setting_fhd;
            View idPrintSettingFhd = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingFhd == null) {
                break missingId;
            }

            id = R.id.id_print_setting_fhd_check;
            AppCompatImageView idPrintSettingFhdCheck = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingFhdCheck == null) {
                break missingId;
            }

            id = R.id.id_print_setting_hd;
            View idPrintSettingHd = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingHd == null) {
                break missingId;
            }

            id = R.id.id_print_setting_hd_check;
            AppCompatImageView idPrintSettingHdCheck = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingHdCheck == null) {
                break missingId;
            }

            id = R.id.id_print_setting_negative;
            SuperButton idPrintSettingNegative = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingNegative == null) {
                break missingId;
            }

            id = R.id.id_print_setting_positive;
            SuperButton idPrintSettingPositive = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingPositive == null) {
                break missingId;
            }

            id = R.id.id_print_setting_sd;
            View idPrintSettingSd = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingSd == null) {
                break missingId;
            }

            id = R.id.id_print_setting_sd_check;
            AppCompatImageView idPrintSettingSdCheck = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingSdCheck == null) {
                break missingId;
            }

            id = R.id.id_print_setting_switch;
            Switch idPrintSettingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (idPrintSettingSwitch == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast requires the layout's root to be
            // a LinearLayout.
            return new PrintSettingDialogBinding((LinearLayout) rootView, idPrintSettingFhd, idPrintSettingFhdCheck, idPrintSettingHd, idPrintSettingHdCheck, idPrintSettingNegative, idPrintSettingPositive, idPrintSettingSd, idPrintSettingSdCheck, idPrintSettingSwitch);
        }
        // Runs only after a break out of the labelled block.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
