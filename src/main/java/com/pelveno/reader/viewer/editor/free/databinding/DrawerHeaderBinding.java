/*
 * Binds the drawer_header layout, a ScrollView root, to twenty-three fields: buttons, a frame,
 * custom DrawHeaderMenuItem widgets, an image view and text views. The single inflate method
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind runs
 * twelve lookups by numeric id inside a labeled block and eleven more by R.id constant. It returns
 * a binding only when all twenty-three views are present. A missing view ends the call with a
 * NullPointerException naming its resource, and getRoot exposes the ScrollView.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem;

/**
 * All state is final and set by the private constructor, so a DrawerHeaderBinding always holds a
 * complete set of non-null views once bind returns.
 */
public final class DrawerHeaderBinding implements ViewBinding {

    /**
     * Private and reachable only through getRoot. bind obtains it by casting the view it was
     * given, so that view must be a ScrollView.
     */
    @NonNull
    private final ScrollView rootScrollView;

    /**
     * This field and the eleven after it, down to textView3, are filled from the numbered lookups
     * in bind. A miss on any of them is reported through the break path.
     */
    @NonNull
    public final MaterialButton button;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Typed as DrawHeaderMenuItem, so the view found for this id must be that class or a subclass,
     * or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final DrawHeaderMenuItem menuItem1;

    @NonNull
    public final DrawHeaderMenuItem menuItem2;

    @NonNull
    public final DrawHeaderMenuItem menuItem3;

    @NonNull
    public final DrawHeaderMenuItem menuItem4;

    @NonNull
    public final DrawHeaderMenuItem menuItem5;

    /**
     * Expects an AppCompatImageView. Any other class at this id fails at the assignment in bind
     * instead of being stored.
     */
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    /**
     * This field and the ten after it are filled from R.id constant lookups. A miss on any of them
     * throws directly inside bind.
     */
    @NonNull
    public final com.google.android.material.button.MaterialButton drawerHeaderBuy;

    @NonNull
    public final ImageButton drawerHeaderDelete;

    @NonNull
    public final FrameLayout drawerHeaderLastFile;

    /**
     * Like the other DrawHeaderMenuItem fields, the view found must be that widget class for the
     * generic lookup's implicit cast to succeed.
     */
    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoc;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoctype;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuPdfTools;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuScan;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuSettings;

    /**
     * The three TextView fields starting here accept any TextView subclass found at their ids.
     */
    @NonNull
    public final TextView drawerHeaderSubtitle;

    @NonNull
    public final TextView drawerHeaderText;

    @NonNull
    public final TextView drawerHeaderTitle;

    /**
     * Twenty-four parameters in total: the root followed by twenty-three views, in the same order
     * bind passes them. Reordering one side without the other would put views into the wrong
     * fields, and with matching types the compiler would not notice.
     */
    private DrawerHeaderBinding(@NonNull ScrollView rootScrollView, @NonNull MaterialButton button,
            @NonNull ImageButton imageButton, @NonNull FrameLayout frameLayout, @NonNull DrawHeaderMenuItem menuItem1,
            @NonNull DrawHeaderMenuItem menuItem2, @NonNull DrawHeaderMenuItem menuItem3,
            @NonNull DrawHeaderMenuItem menuItem4, @NonNull DrawHeaderMenuItem menuItem5,
            @NonNull AppCompatImageView imageView, @NonNull TextView textView1, @NonNull TextView textView2,
            @NonNull TextView textView3, @NonNull com.google.android.material.button.MaterialButton drawerHeaderBuy, @NonNull ImageButton drawerHeaderDelete, @NonNull FrameLayout drawerHeaderLastFile, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoc, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoctype, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuPdfTools, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuScan, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuSettings, @NonNull TextView drawerHeaderSubtitle, @NonNull TextView drawerHeaderText, @NonNull TextView drawerHeaderTitle) {
        this.drawerHeaderBuy = drawerHeaderBuy;
        this.drawerHeaderDelete = drawerHeaderDelete;
        this.drawerHeaderLastFile = drawerHeaderLastFile;
        this.drawerHeaderMenuDoc = drawerHeaderMenuDoc;
        this.drawerHeaderMenuDoctype = drawerHeaderMenuDoctype;
        this.drawerHeaderMenuPdfTools = drawerHeaderMenuPdfTools;
        this.drawerHeaderMenuScan = drawerHeaderMenuScan;
        this.drawerHeaderMenuSettings = drawerHeaderMenuSettings;
        this.drawerHeaderSubtitle = drawerHeaderSubtitle;
        this.drawerHeaderText = drawerHeaderText;
        this.drawerHeaderTitle = drawerHeaderTitle;
        this.rootScrollView = rootScrollView;
        this.button = button;
        this.imageButton = imageButton;
        this.frameLayout = frameLayout;
        this.menuItem1 = menuItem1;
        this.menuItem2 = menuItem2;
        this.menuItem3 = menuItem3;
        this.menuItem4 = menuItem4;
        this.menuItem5 = menuItem5;
        this.imageView = imageView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    /**
     * Returns the ScrollView that bind cast from its argument. This is the view to add to a
     * container or hand to a drawer.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScrollView;
    }

    /**
     * The only inflate overload here. Callers without a parent pass null and false themselves.
     */
    @NonNull
    public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the drawer header's own root, not parent.
        // parent, when present, still provides layout params.
        View view = inflater.inflate(R.layout.drawer_header, parent, false);
        // parent has to be non-null when attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after the optional attach, so a missing view throws with the root possibly
        // already inside parent.
        return bind(view);
    }

    /**
     * Checks the views in declaration order and stops at the first one that is missing.
     */
    @NonNull
    public static DrawerHeaderBinding bind(@NonNull View rootView) {
        // Declared without a value. The first statement in the block assigns it, and Java's
        // definite-assignment rules accept the final throw because it is reached only through a
        // break taken after that assignment.
        int id;
        // Any break out of this block skips the constructor call and falls to the throw at the end
        // of the method.
        missingId: {
            // Each numbered lookup first stores its id here, so the message after the block can
            // name it. If the fourth lookup, menuItem1, returns null, id is 2131296528 when the
            // break happens.
            id = 2131296523;
            MaterialButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                // Stops here rather than continuing, so only the first missing numbered view is
                // reported.
                break missingId;
            }

            id = 2131296525;
            ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = 2131296526;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            // The five DrawHeaderMenuItem lookups run in sequence. A null at any of them leaves
            // that item's id in id for the error message.
            id = 2131296528;
            DrawHeaderMenuItem menuItem1 = ViewBindings.findChildViewById(rootView, id);
            if (menuItem1 == null) {
                break missingId;
            }

            id = 2131296529;
            DrawHeaderMenuItem menuItem2 = ViewBindings.findChildViewById(rootView, id);
            if (menuItem2 == null) {
                break missingId;
            }

            id = 2131296531;
            DrawHeaderMenuItem menuItem3 = ViewBindings.findChildViewById(rootView, id);
            if (menuItem3 == null) {
                break missingId;
            }

            id = 2131296532;
            DrawHeaderMenuItem menuItem4 = ViewBindings.findChildViewById(rootView, id);
            if (menuItem4 == null) {
                break missingId;
            }

            id = 2131296533;
            DrawHeaderMenuItem menuItem5 = ViewBindings.findChildViewById(rootView, id);
            if (menuItem5 == null) {
                break missingId;
            }

            // findChildViewById's generic result is cast on assignment, so a view of another class
            // at this id throws ClassCastException rather than breaking out.
            id = 2131296535;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The three text view lookups follow the same pattern and are the last ones to go
            // through the break path.
            id = 2131296536;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131296537;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131296538;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // From here on id is no longer updated. Each lookup throws its own
            // NullPointerException built from its R.id constant's resource name.
            com.google.android.material.button.MaterialButton drawerHeaderBuy = ViewBindings.findChildViewById(rootView, R.id.drawer_header_buy);
            if (drawerHeaderBuy == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_buy)));
            }

            ImageButton drawerHeaderDelete = ViewBindings.findChildViewById(rootView, R.id.drawer_header_delete);
            if (drawerHeaderDelete == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_delete)));
            }

            FrameLayout drawerHeaderLastFile = ViewBindings.findChildViewById(rootView, R.id.drawer_header_last_file);
            if (drawerHeaderLastFile == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_last_file)));
            }

            // The five DrawHeaderMenuItem lookups by R.id run in the same order as their fields
            // are declared.
            com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoc = ViewBindings.findChildViewById(rootView, R.id.drawer_header_menu_doc);
            if (drawerHeaderMenuDoc == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_menu_doc)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuDoctype = ViewBindings.findChildViewById(rootView, R.id.drawer_header_menu_doctype);
            if (drawerHeaderMenuDoctype == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_menu_doctype)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuPdfTools = ViewBindings.findChildViewById(rootView, R.id.drawer_header_menu_pdf_tools);
            if (drawerHeaderMenuPdfTools == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_menu_pdf_tools)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuScan = ViewBindings.findChildViewById(rootView, R.id.drawer_header_menu_scan);
            if (drawerHeaderMenuScan == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_menu_scan)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.DrawHeaderMenuItem drawerHeaderMenuSettings = ViewBindings.findChildViewById(rootView, R.id.drawer_header_menu_settings);
            if (drawerHeaderMenuSettings == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_menu_settings)));
            }

            // The last three lookups are TextViews. Once they pass, every one of the twenty-three
            // views has been found.
            TextView drawerHeaderSubtitle = ViewBindings.findChildViewById(rootView, R.id.drawer_header_subtitle);
            if (drawerHeaderSubtitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_subtitle)));
            }

            TextView drawerHeaderText = ViewBindings.findChildViewById(rootView, R.id.drawer_header_text);
            if (drawerHeaderText == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_text)));
            }

            TextView drawerHeaderTitle = ViewBindings.findChildViewById(rootView, R.id.drawer_header_title);
            if (drawerHeaderTitle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_title)));
            }

            // The cast throws ClassCastException if rootView is not a ScrollView.
            return new DrawerHeaderBinding((ScrollView) rootView, button, imageButton, frameLayout
                    , menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, imageView,
                    textView1, textView2, textView3, drawerHeaderBuy, drawerHeaderDelete, drawerHeaderLastFile, drawerHeaderMenuDoc, drawerHeaderMenuDoctype, drawerHeaderMenuPdfTools, drawerHeaderMenuScan, drawerHeaderMenuSettings, drawerHeaderSubtitle, drawerHeaderText, drawerHeaderTitle);
        }

        // Reached only through a break, so id holds the numeric id of the first of the twelve
        // numbered lookups that returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
