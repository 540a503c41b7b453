/*
 * Binds the RadioButtons of the dialog_image_size_set layout to final fields so callers can read
 * or set each option without their own lookups. inflate builds the tree and passes it to bind.
 * bind resolves the buttons in a fixed order: first through raw numeric IDs inside a labelled
 * block, then through named R.id constants. It throws a NullPointerException naming the first
 * button it cannot find. Only a fully resolved tree reaches the private constructor, and getRoot
 * returns the LinearLayout root.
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
 * Instances come only from bind, and each field is final and set once.
 */
public final class DialogImageSizeSetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The eight optionNRadioButton fields are resolved inside the labelled block in bind, each
     * against the raw ID assigned just before its lookup.
     */
    @NonNull
    public final RadioButton option1RadioButton;

    @NonNull
    public final RadioButton option2RadioButton;

    @NonNull
    public final RadioButton option3RadioButton;

    @NonNull
    public final RadioButton option4RadioButton;

    @NonNull
    public final RadioButton option5RadioButton;

    @NonNull
    public final RadioButton option6RadioButton;

    @NonNull
    public final RadioButton option7RadioButton;

    @NonNull
    public final RadioButton option8RadioButton;

    /**
     * This field and the seven after it are resolved through named R.id constants, each with its
     * own null check and throw.
     */
    @NonNull
    public final android.widget.RadioButton idScanMorePageA2;

    @NonNull
    public final android.widget.RadioButton idScanMorePageA3;

    @NonNull
    public final android.widget.RadioButton idScanMorePageA4;

    @NonNull
    public final android.widget.RadioButton idScanMorePageA6;

    @NonNull
    public final android.widget.RadioButton idScanMorePageB5;

    @NonNull
    public final android.widget.RadioButton idScanMorePageLedger;

    @NonNull
    public final android.widget.RadioButton idScanMorePageLetter;

    @NonNull
    public final android.widget.RadioButton idScanMorePageUSLegal;

    /**
     * Called only by bind after every argument has passed its null check. All sixteen child
     * parameters are RadioButtons, so the compiler cannot catch a swapped pair. Order matters: a
     * swap would silently tie a field to another button.
     */
    private DialogImageSizeSetBinding(@NonNull LinearLayout rootLayout,
                                      @NonNull RadioButton option1RadioButton,
                                      @NonNull RadioButton option2RadioButton,
                                      @NonNull RadioButton option3RadioButton,
                                      @NonNull RadioButton option4RadioButton,
                                      @NonNull RadioButton option5RadioButton,
                                      @NonNull RadioButton option6RadioButton,
                                      @NonNull RadioButton option7RadioButton,
                                      @NonNull RadioButton option8RadioButton, @NonNull android.widget.RadioButton idScanMorePageA2, @NonNull android.widget.RadioButton idScanMorePageA3, @NonNull android.widget.RadioButton idScanMorePageA4, @NonNull android.widget.RadioButton idScanMorePageA6, @NonNull android.widget.RadioButton idScanMorePageB5, @NonNull android.widget.RadioButton idScanMorePageLedger, @NonNull android.widget.RadioButton idScanMorePageLetter, @NonNull android.widget.RadioButton idScanMorePageUSLegal) {
        this.idScanMorePageA2 = idScanMorePageA2;
        this.idScanMorePageA3 = idScanMorePageA3;
        this.idScanMorePageA4 = idScanMorePageA4;
        this.idScanMorePageA6 = idScanMorePageA6;
        this.idScanMorePageB5 = idScanMorePageB5;
        this.idScanMorePageLedger = idScanMorePageLedger;
        this.idScanMorePageLetter = idScanMorePageLetter;
        this.idScanMorePageUSLegal = idScanMorePageUSLegal;
        this.rootLayout = rootLayout;
        this.option1RadioButton = option1RadioButton;
        this.option2RadioButton = option2RadioButton;
        this.option3RadioButton = option3RadioButton;
        this.option4RadioButton = option4RadioButton;
        this.option5RadioButton = option5RadioButton;
        this.option6RadioButton = option6RadioButton;
        this.option7RadioButton = option7RadioButton;
        this.option8RadioButton = option8RadioButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogImageSizeSetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root instead of parent, while
        // parent still supplies matching layout params. A true attachToParent then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_image_size_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast in the return throws ClassCastException after
     * every lookup has passed. When several buttons are missing, only the first in lookup order is
     * reported.
     */
    @NonNull
    public static DialogImageSizeSetBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // id is set before each lookup so a break leaves the one not found. Example: if
            // option1 resolves but nothing has ID 2131297183, the block exits with id equal to
            // 2131297183, and the message names that resource.
            id = 2131297182;
            // The generic result is cast to RadioButton at this assignment, so a view of another
            // type under this ID throws ClassCastException rather than yielding null.
            RadioButton option1RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option1RadioButton == null) {
                break missingId;
            }

            id = 2131297183;
            RadioButton option2RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option2RadioButton == null) {
                break missingId;
            }

            id = 2131297184;
            RadioButton option3RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option3RadioButton == null) {
                break missingId;
            }

            id = 2131297186;
            RadioButton option4RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option4RadioButton == null) {
                break missingId;
            }

            id = 2131297187;
            RadioButton option5RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option5RadioButton == null) {
                break missingId;
            }

            id = 2131297189;
            RadioButton option6RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option6RadioButton == null) {
                break missingId;
            }

            id = 2131297190;
            RadioButton option7RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option7RadioButton == null) {
                break missingId;
            }

            // option8 is looked up after option7 even though its ID is lower. The order of these
            // checks, not numeric order, decides which ID a missing-view error names.
            id = 2131297188;
            RadioButton option8RadioButton = ViewBindings.findChildViewById(rootView, id);
            if (option8RadioButton == null) {
                break missingId;
            }

            // These lookups throw on the spot instead of breaking, so id keeps the last raw ID and
            // is not read on these paths; the message has the same form as below.
            android.widget.RadioButton idScanMorePageA2 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a2);
            if (idScanMorePageA2 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a2)));
            }

            android.widget.RadioButton idScanMorePageA3 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a3);
            if (idScanMorePageA3 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a3)));
            }

            android.widget.RadioButton idScanMorePageA4 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a4);
            if (idScanMorePageA4 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a4)));
            }

            android.widget.RadioButton idScanMorePageA6 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_a6);
            if (idScanMorePageA6 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_a6)));
            }

            android.widget.RadioButton idScanMorePageB5 = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_b5);
            if (idScanMorePageB5 == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_b5)));
            }

            android.widget.RadioButton idScanMorePageLedger = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_ledger);
            if (idScanMorePageLedger == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_ledger)));
            }

            android.widget.RadioButton idScanMorePageLetter = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_letter);
            if (idScanMorePageLetter == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_letter)));
            }

            android.widget.RadioButton idScanMorePageUSLegal = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page_us_legal);
            if (idScanMorePageUSLegal == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page_us_legal)));
            }

            // Reached only when all sixteen lookups succeeded. The arguments follow the
            // constructor's parameter order one for one.
            return new DialogImageSizeSetBinding((LinearLayout) rootView, option1RadioButton,
                    option2RadioButton, option3RadioButton, option4RadioButton, option5RadioButton,
                    option6RadioButton, option7RadioButton, option8RadioButton, idScanMorePageA2, idScanMorePageA3, idScanMorePageA4, idScanMorePageA6, idScanMorePageB5, idScanMorePageLedger, idScanMorePageLetter, idScanMorePageUSLegal);
        }
        // Reached only through a break. getResourceName gives the package:type/entry name for the
        // message, and itself throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
