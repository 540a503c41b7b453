/*
 * Builds one object that holds 28 views of the activity_txt_layout screen together with its
 * LinearLayout root. Among those views are three SeekBars, a RecyclerView, a TxtReaderView and a
 * LayoutToolbarBinding for the nested toolbar. Both inflate overloads create the tree and end in
 * bind, and bind can also be called directly on an existing root. bind resolves the ids one by one
 * in alphabetical order of their fields, throws for the first absent one, and otherwise hands all
 * of them to the private constructor. Every field is final, so a binding keeps pointing at the
 * tree it was built from.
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
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.bifan.txtreaderlib.main.TxtReaderView;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutToolbarBinding;

/**
 * Typed handles to the views of the activity_txt_layout layout that the code reads.
 */
public final class ActivityTxtLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SeekBar brightnessSeekBar;

    @NonNull
    public final View chapterButton;

    @NonNull
    public final LinearLayout chapterMsgLayout;

    @NonNull
    public final TextView chapterPercentText;

    @NonNull
    public final TextView chapterTitleText;

    @NonNull
    public final RecyclerView colorRecyclerView;

    /**
     * Both contentContainer and mainLayout are typed as LinearLayout, so changing either view to
     * another container class in the layout breaks bind.
     */
    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final View idTxtAttrSettings;

    @NonNull
    public final View idTxtAttrTextAdd;

    @NonNull
    public final View idTxtAttrTextSubtract;

    @NonNull
    public final View idTxtBrightnessButton;

    @NonNull
    public final View idTxtBrightnessSettings;

    @NonNull
    public final View idTxtFront;

    @NonNull
    public final View idTxtNext;

    @NonNull
    public final View idTxtPageTurnCurl;

    @NonNull
    public final View idTxtPageTurnHorizontal;

    @NonNull
    public final View idTxtPageTurnVertical;

    @NonNull
    public final View idTxtSettings;

    @NonNull
    public final View idTxtSettingsButton;

    @NonNull
    public final LayoutToolbarBinding idTxtToolbar;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final TextView pageInfoText;

    @NonNull
    public final SeekBar progressSeekBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final SeekBar textSizeSeekBar;

    @NonNull
    public final AppCompatImageView themeIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TxtReaderView txtReaderView;

    /**
     * Parameters follow the same order as the fields and as the lookups in bind. Adding a view
     * means changing the field, this signature, the assignments and the constructor call in bind
     * together.
     */
    private ActivityTxtLayoutBinding(@NonNull LinearLayout rootView, @NonNull SeekBar brightnessSeekBar, @NonNull View chapterButton, @NonNull LinearLayout chapterMsgLayout, @NonNull TextView chapterPercentText, @NonNull TextView chapterTitleText, @NonNull RecyclerView colorRecyclerView, @NonNull LinearLayout contentContainer, @NonNull View idTxtAttrSettings, @NonNull View idTxtAttrTextAdd, @NonNull View idTxtAttrTextSubtract, @NonNull View idTxtBrightnessButton, @NonNull View idTxtBrightnessSettings, @NonNull View idTxtFront, @NonNull View idTxtNext, @NonNull View idTxtPageTurnCurl, @NonNull View idTxtPageTurnHorizontal, @NonNull View idTxtPageTurnVertical, @NonNull View idTxtSettings, @NonNull View idTxtSettingsButton, @NonNull LayoutToolbarBinding idTxtToolbar, @NonNull LinearLayout mainLayout, @NonNull TextView pageInfoText, @NonNull SeekBar progressSeekBar, @NonNull TextView progressText, @NonNull SeekBar textSizeSeekBar, @NonNull AppCompatImageView themeIcon, @NonNull TextView titleText, @NonNull TxtReaderView txtReaderView) {
        this.rootView = rootView;
        this.brightnessSeekBar = brightnessSeekBar;
        this.chapterButton = chapterButton;
        this.chapterMsgLayout = chapterMsgLayout;
        this.chapterPercentText = chapterPercentText;
        this.chapterTitleText = chapterTitleText;
        this.colorRecyclerView = colorRecyclerView;
        this.contentContainer = contentContainer;
        this.idTxtAttrSettings = idTxtAttrSettings;
        this.idTxtAttrTextAdd = idTxtAttrTextAdd;
        this.idTxtAttrTextSubtract = idTxtAttrTextSubtract;
        this.idTxtBrightnessButton = idTxtBrightnessButton;
        this.idTxtBrightnessSettings = idTxtBrightnessSettings;
        this.idTxtFront = idTxtFront;
        this.idTxtNext = idTxtNext;
        this.idTxtPageTurnCurl = idTxtPageTurnCurl;
        this.idTxtPageTurnHorizontal = idTxtPageTurnHorizontal;
        this.idTxtPageTurnVertical = idTxtPageTurnVertical;
        this.idTxtSettings = idTxtSettings;
        this.idTxtSettingsButton = idTxtSettingsButton;
        this.idTxtToolbar = idTxtToolbar;
        this.mainLayout = mainLayout;
        this.pageInfoText = pageInfoText;
        this.progressSeekBar = progressSeekBar;
        this.progressText = progressText;
        this.textSizeSeekBar = textSizeSeekBar;
        this.themeIcon = themeIcon;
        this.titleText = titleText;
        this.txtReaderView = txtReaderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTxtLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root keeps only the layout
        // parameters the layout defines for itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTxtLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout's root, which bind
        // needs. A non-null parent only shapes the layout parameters.
        View root = inflater.inflate(R.layout.activity_txt_layout, parent, false);
        if (attachToParent) {
            // Attaching happens after inflation and before bind. When attachToParent is true,
            // parent must not be null, because addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTxtLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so a break leaves it holding the id that failed. The
        // throw after the block reads it to build its message.
        missingId: {
            id = R.id.brightness_seek_bar;
            // findChildViewById searches below rootView and returns null when nothing matches.
            // That null case is the only one that reaches the throw.
            SeekBar brightnessSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (brightnessSeekBar == null) {
                break missingId;
            }

            id = R.id.chapter_button;
            View chapterButton = ViewBindings.findChildViewById(rootView, id);
            if (chapterButton == null) {
                break missingId;
            }

            id = R.id.chapter_msg_layout;
            // The lookup's result is cast to LinearLayout here. A view of another class under
            // chapter_msg_layout throws ClassCastException instead of reaching the missing-view
            // message.
            LinearLayout chapterMsgLayout = ViewBindings.findChildViewById(rootView, id);
            if (chapterMsgLayout == null) {
                break missingId;
            }

            id = R.id.chapter_percent_text;
            TextView chapterPercentText = ViewBindings.findChildViewById(rootView, id);
            if (chapterPercentText == null) {
                break missingId;
            }

            id = R.id.chapter_title_text;
            TextView chapterTitleText = ViewBindings.findChildViewById(rootView, id);
            if (chapterTitleText == null) {
                break missingId;
            }

            id = R.id.color_recycler_view;
            RecyclerView colorRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (colorRecyclerView == null) {
                break missingId;
            }

            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.id_txt_attr_settings;
            View idTxtAttrSettings = ViewBindings.findChildViewById(rootView, id);
            if (idTxtAttrSettings == null) {
                break missingId;
            }

            id = R.id.id_txt_attr_text_add;
            View idTxtAttrTextAdd = ViewBindings.findChildViewById(rootView, id);
            if (idTxtAttrTextAdd == null) {
                break missingId;
            }

            id = R.id.id_txt_attr_text_subtract;
            View idTxtAttrTextSubtract = ViewBindings.findChildViewById(rootView, id);
            if (idTxtAttrTextSubtract == null) {
                break missingId;
            }

            id = R.id.id_txt_brightness_button;
            View idTxtBrightnessButton = ViewBindings.findChildViewById(rootView, id);
            if (idTxtBrightnessButton == null) {
                break missingId;
            }

            id = R.id.id_txt_brightness_settings;
            View idTxtBrightnessSettings = ViewBindings.findChildViewById(rootView, id);
            if (idTxtBrightnessSettings == null) {
                break missingId;
            }

            id = R.id.id_txt_front;
            View idTxtFront = ViewBindings.findChildViewById(rootView, id);
            if (idTxtFront == null) {
                break missingId;
            }

            id = R.id.id_txt_next;
            View idTxtNext = ViewBindings.findChildViewById(rootView, id);
            if (idTxtNext == null) {
                break missingId;
            }

            id = R.id.id_txt_page_turn_curl;
            View idTxtPageTurnCurl = ViewBindings.findChildViewById(rootView, id);
            if (idTxtPageTurnCurl == null) {
                break missingId;
            }

            id = R.id.id_txt_page_turn_horizontal;
            View idTxtPageTurnHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (idTxtPageTurnHorizontal == null) {
                break missingId;
            }

            id = R.id.id_txt_page_turn_vertical;
            View idTxtPageTurnVertical = ViewBindings.findChildViewById(rootView, id);
            if (idTxtPageTurnVertical == null) {
                break missingId;
            }

            id = R.id.id_txt_settings;
            View idTxtSettings = ViewBindings.findChildViewById(rootView, id);
            if (idTxtSettings == null) {
                break missingId;
            }

            id = R.id.id_txt_settings_button;
            View idTxtSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (idTxtSettingsButton == null) {
                break missingId;
            }

            id = R.id.id_txt_toolbar;
            // The included toolbar is first found as a plain View, so that its absence is reported
            // under id_txt_toolbar through the same throw as every other view.
            View idTxtToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (idTxtToolbarView == null) {
                break missingId;
            }
            // The toolbar's inner views are resolved by LayoutToolbarBinding.bind, not by this
            // labeled block.
            LayoutToolbarBinding idTxtToolbar = LayoutToolbarBinding.bind(idTxtToolbarView);

            id = R.id.main_layout;
            LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.page_info_text;
            TextView pageInfoText = ViewBindings.findChildViewById(rootView, id);
            if (pageInfoText == null) {
                break missingId;
            }

            id = R.id.progress_seek_bar;
            SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (progressSeekBar == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            id = R.id.text_size_seek_bar;
            SeekBar textSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (textSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.theme_icon;
            AppCompatImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
            if (themeIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_reader_view;
            // The view is cast to TxtReaderView, so the layout must declare exactly that class or
            // a subclass under txt_reader_view.
            TxtReaderView txtReaderView = ViewBindings.findChildViewById(rootView, id);
            if (txtReaderView == null) {
                break missingId;
            }

            // This is reached only when all 28 lookups return non-null. The cast requires the root
            // passed to bind to be a LinearLayout.
            return new ActivityTxtLayoutBinding((LinearLayout) rootView, brightnessSeekBar, chapterButton, chapterMsgLayout, chapterPercentText, chapterTitleText, colorRecyclerView, contentContainer, idTxtAttrSettings, idTxtAttrTextAdd, idTxtAttrTextSubtract, idTxtBrightnessButton, idTxtBrightnessSettings, idTxtFront, idTxtNext, idTxtPageTurnCurl, idTxtPageTurnHorizontal, idTxtPageTurnVertical, idTxtSettings, idTxtSettingsButton, idTxtToolbar, mainLayout, pageInfoText, progressSeekBar, progressText, textSizeSeekBar, themeIcon, titleText, txtReaderView);
        }
        // The message names only the first missing view. For example, if brightness_seek_bar is
        // found but chapter_button is absent, id ends as chapter_button's id, the message ends
        // with its resource name, and the remaining 26 lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
