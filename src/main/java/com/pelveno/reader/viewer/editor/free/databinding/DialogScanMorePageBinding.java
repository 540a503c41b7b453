/*
 * Binds the views of the dialog_scan_more_page layout so callers reach ten RadioButton fields and
 * a LinearLayout root without calling findViewById. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each radio button in a fixed order and builds the binding
 * only when every lookup returns a view. The first lookup that returns null ends the call with a
 * NullPointerException naming that view's resource. getRoot hands back the LinearLayout that bind
 * received.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

/**
 * Every field is final and set once by the private constructor, so an instance can only come from
 * bind or from one of the inflate overloads.
 */
public final class DialogScanMorePageBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot. bind fills it by casting the view it was
     * given, so that view has to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RadioButton radioButton1;

    @NonNull
    public final RadioButton radioButton2;

    @NonNull
    public final RadioButton radioButton3;

    @NonNull
    public final RadioButton radioButton4;

    @NonNull
    public final RadioButton radioButton5;

    /**
     * This field and the four after it are looked up by R.id constant rather than by a numeric id.
     * A miss on any of them throws inside bind instead of leaving the labeled block.
     */
    @NonNull
    public final android.widget.RadioButton idScanMorePageA3;

    @NonNull
    public final android.widget.RadioButton idScanMorePageA4;

    @NonNull
    public final android.widget.RadioButton idScanMorePageA5;

    @NonNull
    public final android.widget.RadioButton idScanMorePageB5;

    @NonNull
    public final android.widget.RadioButton idScanMorePageUSLegal;

    /**
     * Private, so it runs only from bind after every lookup has produced a non-null view. The
     * order of the assignments has no effect.
     */
    private DialogScanMorePageBinding(@NonNull LinearLayout rootLayout, @NonNull RadioButton radioButton1,
            @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3, @NonNull RadioButton radioButton4
        , @NonNull RadioButton radioButton5, @NonNull android.widget.RadioButton idScanMorePageA3, @NonNull android.widget.RadioButton idScanMorePageA4, @NonNull android.widget.RadioButton idScanMorePageA5, @NonNull android.widget.RadioButton idScanMorePageB5, @NonNull android.widget.RadioButton idScanMorePageUSLegal) {
        this.idScanMorePageA3 = idScanMorePageA3;
        this.idScanMorePageA4 = idScanMorePageA4;
        this.idScanMorePageA5 = idScanMorePageA5;
        this.idScanMorePageB5 = idScanMorePageB5;
        this.idScanMorePageUSLegal = idScanMorePageUSLegal;
        this.rootLayout = rootLayout;
        this.radioButton1 = radioButton1;
        this.radioButton2 = radioButton2;
        this.radioButton3 = radioButton3;
        this.radioButton4 = radioButton4;
        this.radioButton5 = radioButton5;
    }

    @NonNull
    public static DialogScanMorePageBinding bind(@NonNull View rootView) {
        // id is set before each numbered lookup so the final throw can name the view that was
        // missing. For example, if the third lookup returns null, id still holds 2131297185 and
        // that resource's name goes into the message.
        int id = 2131297183;
        // Labeled block: break missingId skips the return and lands on the throw that follows the
        // block.
        missingId: {
            // findChildViewById's result is cast to the declared type at this assignment, so a
            // view of a different class fails with ClassCastException instead of returning null.
            RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton1 == null) {
                break missingId;
            }

            id = 2131297184;
            RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton2 == null) {
                break missingId;
            }

            id = 2131297185;
            RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton3 == null) {
                break missingId;
            }

            id = 2131297187;
            RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton4 == null) {
                break missingId;
            }

            id = 2131297188;
            RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
            if (radioButton5 == null) {
                break missingId;
            }

            // These five lookups leave id unchanged. Each one throws its own NullPointerException,
            // built from the resource name of the R.id constant it used.
            android.widget.RadioButton idScanMorePageA3 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a3);
            if (idScanMorePageA3 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a3)));
            }

            android.widget.RadioButton idScanMorePageA4 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a4);
            if (idScanMorePageA4 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a4)));
            }

            android.widget.RadioButton idScanMorePageA5 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a5);
            if (idScanMorePageA5 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a5)));
            }

            android.widget.RadioButton idScanMorePageB5 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_b5);
            if (idScanMorePageB5 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_b5)));
            }

            android.widget.RadioButton idScanMorePageUSLegal = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_us_legal);
            if (idScanMorePageUSLegal == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_us_legal)));
            }

            // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new DialogScanMorePageBinding((LinearLayout) rootView, radioButton1, radioButton2, radioButton3,
                    radioButton4, radioButton5, idScanMorePageA3, idScanMorePageA4, idScanMorePageA5, idScanMorePageB5, idScanMorePageUSLegal);
        }

        // Reached only through a break, so id names the first of the five numbered lookups that
        // came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static DialogScanMorePageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is nothing to attach to, and no parent can supply layout params
        // for the inflated root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanMorePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is passed as false so that inflate returns the layout's own root rather
        // than parent. parent still supplies the layout params, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.dialog_scan_more_page, parent, false);
        // parent must be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        // bind runs after any attach, so if a view is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
