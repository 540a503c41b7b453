/*
 * Shows a centered popup for creating a link annotation of one of three kinds: a page number, a
 * website address or an e-mail address. A caller sets the page count, optionally a preset value
 * and a LinkCallback, then calls show with a kind. selectType fills the visible input with that
 * kind's defaults or keeps the preset, refreshSelection highlights the chosen tab and focuses its
 * input, and text watchers enable the confirm button only for usable input. Dismissing reports
 * either a cancel or a link of the chosen kind to the callback. It then resets the popup to the
 * website kind with empty inputs.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.popu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.base.BasePopupWindow;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewVisibilityKt;
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils;
import com.pelveno.reader.viewer.editor.free.utils.TextWatcherAdapter;

import kotlin.Unit;

import t2.PopupCallback;
import t2.ViewCallbackSetter;
import inter.IReaderPopuListener;

import u2.LinkCallback;

public class PopuLinkAnnot extends BasePopupWindow implements IReaderPopuListener {

    private EditText pageInput;
    private EditText websiteInput;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageView resetButton;
    /**
     * Current kind; it starts as WEBSITE and is set back to WEBSITE on each dismiss while showing,
     * and it decides which input dismiss reads.
     */
    private LinkType linkType = LinkType.WEBSITE;
    private LinkCallback linkCallback;
    private Drawable pageIconInactive, pageIconActive;
    private Drawable websiteIconInactive, websiteIconActive;
    private Drawable emailIconInactive, emailIconActive;
    private LinearLayout pageLayout, websiteLayout, emailLayout;
    private ImageView pageIcon, websiteIcon, emailIcon;
    private TextView pageLabel, websiteLabel, emailLabel;
    private int defaultColor, selectedColor, enabledColor, disabledColor;
    /**
     * Set by the OK and Cancel buttons right before they call dismiss, which reads it to choose
     * between onCancel and the link callbacks and clears it after a link is reported.
     */
    private boolean confirmed = false;
    // true while a value set through setPresetValue must not be replaced by the type defaults
    private boolean hasPreset = false;
    /**
     * Upper bound for valid page numbers in the page watcher and the end of the page hint; it
     * starts at 0, so setPageCount must be called before show or every page number is rejected.
     */
    private int pageCount;
    private View anchorView;

    public enum LinkType {
        PAGE,
        WEBSITE,
        EMAIL
    }

    public PopuLinkAnnot(Context context, View anchorView) {
        super(context);
        this.anchorView = anchorView;
        setWidth((int) context.getResources().getDimension(2131168200));
        setAnimationStyle(2131887182);
        // Focusable so that the EditText fields can take keyboard input inside the popup window.
        setFocusable(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(2131493137, null);
    }

    /**
     * Views and resources are bound as soon as the content view is set, so the setters used before
     * the first show (type, preset, page count) find them.
     */
    @Override
    protected void onViewBound(View view) {
        onViewCreated(view);
        onInitViews();
        onInitResources();
    }

    /** Style is fixed in the constructor. */
    @Override
    protected void initStyle() {
    }

    /** Data comes from the setters before each show. */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        onBindListeners();
    }

    private void onViewCreated(View view) {}

    private void onInitViews() {
        pageLayout = getContentView().findViewById(R.id.flPage);
        pageIcon = getContentView().findViewById(R.id.ivPageIcon);
        pageLabel = getContentView().findViewById(R.id.tvPageLabel);

        websiteLayout = getContentView().findViewById(R.id.flWebsite);
        websiteIcon = getContentView().findViewById(R.id.ivWebsiteIcon);
        websiteLabel = getContentView().findViewById(R.id.tvWebsiteLabel);

        emailLayout = getContentView().findViewById(R.id.flEmail);
        emailIcon = getContentView().findViewById(R.id.ivEmailIcon);
        emailLabel = getContentView().findViewById(R.id.tvEmailLabel);

        websiteInput = getContentView().findViewById(R.id.etWebsiteInput);
        pageInput = getContentView().findViewById(R.id.etPageInput);
        resetButton = getContentView().findViewById(R.id.btnClear);
        cancelButton = getContentView().findViewById(R.id.btnCancel);
        confirmButton = getContentView().findViewById(R.id.btnOk);
    }

    private void onInitResources() {
        websiteIconActive = ContextCompat.getDrawable(mContext, 2131231181);
        websiteIconInactive = ContextCompat.getDrawable(mContext, 2131231180);

        pageIconActive = ContextCompat.getDrawable(mContext, 2131231179);
        pageIconInactive = ContextCompat.getDrawable(mContext, 2131231178);

        emailIconActive = ContextCompat.getDrawable(mContext, 2131231177);
        emailIconInactive = ContextCompat.getDrawable(mContext, 2131231176);

        defaultColor = ContextCompat.getColor(mContext, 2131099825);
        selectedColor = ContextCompat.getColor(mContext, 2131099838);

        enabledColor = ContextCompat.getColor(mContext, 2131099838);
        disabledColor = ContextCompat.getColor(mContext, 2131100262);
    }

    /**
     * All three tabs are first reset to the inactive icon and default label color, so only the tab
     * for linkType ends up highlighted whatever was selected before; the matching input is then
     * made focusable and focused.
     */
    private void refreshSelection() {
        websiteIcon.setImageDrawable(websiteIconInactive);
        pageIcon.setImageDrawable(pageIconInactive);
        emailIcon.setImageDrawable(emailIconInactive);
        websiteLabel.setTextColor(defaultColor);
        pageLabel.setTextColor(defaultColor);
        emailLabel.setTextColor(defaultColor);
        switch (linkType) {
            case WEBSITE:
                websiteIcon.setImageDrawable(websiteIconActive);
                websiteLabel.setTextColor(selectedColor);
                websiteInput.setFocusable(true);
                websiteInput.setFocusableInTouchMode(true);
                websiteInput.requestFocus();
                break;
            case PAGE:
                pageIcon.setImageDrawable(pageIconActive);
                pageLabel.setTextColor(selectedColor);
                pageInput.setFocusable(true);
                pageInput.setFocusableInTouchMode(true);
                pageInput.requestFocus();
                break;
            case EMAIL:
                // e-mail addresses are typed into the website input
                emailIcon.setImageDrawable(emailIconActive);
                emailLabel.setTextColor(selectedColor);
                websiteInput.setFocusable(true);
                websiteInput.setFocusableInTouchMode(true);
                websiteInput.requestFocus();
                break;
        }
    }

    /**
     * Only one input is visible at a time: the page field for PAGE, the website field for the
     * other two kinds. The cursor goes to the end of the new text, so text must not be null.
     */
    private void setInputText(String text, String hint, boolean isPage) {
        if (isPage) {
            ViewVisibilityKt.toggleVisibility(websiteInput, false);
            ViewVisibilityKt.toggleVisibility(pageInput, true);
            pageInput.setText(text);
            pageInput.setSelection(text.length());
            pageInput.setHint(hint);
        } else {
            ViewVisibilityKt.toggleVisibility(pageInput, false);
            ViewVisibilityKt.toggleVisibility(websiteInput, true);
            websiteInput.setText(text);
            websiteInput.setSelection(text.length());
            websiteInput.setHint(hint);
        }
    }

    private Unit handleClick(View v) {
        switch (v.getId()) {
            case R.id.flPage:
                selectType(LinkType.PAGE);
                break;
            case R.id.flWebsite:
                selectType(LinkType.WEBSITE);
                break;
            case R.id.flEmail:
                selectType(LinkType.EMAIL);
                break;
            case R.id.btnClear:
                // Emptying the field also fires the website watcher, which greys out the confirm
                // button.
                setInputText("", "https://www.sample.example", false);
                resetButton.setVisibility(View.GONE);
                break;
            case R.id.btnOk:
                // The link is reported from dismiss, which checks this flag.
                confirmed = true;
                dismiss();
                break;
            case R.id.btnCancel:
                confirmed = false;
                dismiss();
                break;
        }
        return Unit.INSTANCE;
    }

    private void selectType(LinkType linkType) {
        this.linkType = linkType;
        switch (linkType) {
            case WEBSITE:
                if (!hasPreset) {
                    setInputText("http://", "", false);
                }
                ViewVisibilityKt.toggleVisibility(resetButton, true);
                break;
            case PAGE:
                if (!hasPreset) {
                    setInputText("", "1 \uff5e " + pageCount, true);
                } else {
                    setInputText(pageInput.getText().toString(), "", true);
                }
                ViewVisibilityKt.toggleVisibility(resetButton, false);
                break;
            case EMAIL:
                if (!hasPreset) {
                    setInputText("", "contact@sample.example", false);
                }
                ViewVisibilityKt.toggleVisibility(resetButton, false);
                break;
        }
        refreshSelection();
    }

    /**
     * setPresetValue has to come before this call because hasPreset is cleared at the end; later
     * tab taps in the same session then replace the field with the kind's defaults. A delayed
     * keyboard request is made for the input that matches the kind.
     */
    public void show(LinkType linkType) {
        selectType(linkType);
        if (linkType == LinkType.PAGE) {
            KeyboardFocusUtils.showKeyboardDelayed(pageInput);
        } else {
            KeyboardFocusUtils.showKeyboardDelayed(websiteInput);
        }
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        dimBackground((Activity) mContext, .4f);
        hasPreset = false;
    }

    /**
     * One click handler serves the tabs and the buttons and tells them apart by view id.
     */
    private void onBindListeners() {
        ViewExtensionKt.setViewsClickWithTrigger(mContext, this::handleClick, cancelButton, confirmButton,
                websiteLayout, pageLayout, emailLayout, resetButton);

        websiteInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Confirm is enabled for any non-empty text; this watcher serves both the website
                // and the e-mail kinds because they share the field.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setTextColor(disabledColor);
                    confirmButton.setClickable(false);
                } else {
                    confirmButton.setTextColor(enabledColor);
                    confirmButton.setClickable(true);
                }
                // The clear button shows only for non-empty text in WEBSITE mode.
                if (!TextUtils.isEmpty(s) && linkType == LinkType.WEBSITE) {
                    resetButton.setVisibility(View.VISIBLE);
                } else {
                    resetButton.setVisibility(View.GONE);
                }
            }
        });

        pageInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Page text is checked only in PAGE mode, and empty text counts as page 0. Page 0
                // or anything above pageCount is invalid. With pageCount 10, "10" enables confirm,
                // "11" disables it and shows a toast, and an empty field disables it without a
                // toast.
                if (linkType == LinkType.PAGE) {
                    boolean noValue = TextUtils.isEmpty(s);
                    int pageValue;
                    if (noValue) {
                        pageValue = 0;
                    } else {
                        pageValue = Integer.parseInt(s.toString());
                    }
                    boolean invalidPage = (pageValue == 0 || pageValue > pageCount);
                    if (!TextUtils.isEmpty(s) && !invalidPage) {
                        confirmButton.setTextColor(enabledColor);
                        confirmButton.setClickable(true);
                    } else {
                        confirmButton.setTextColor(disabledColor);
                        confirmButton.setClickable(false);
                    }
                    if (!TextUtils.isEmpty(s) && invalidPage) {
                        Toast.makeText(mContext, mContext.getResources().getString(2131820993), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Reporting and cleanup happen only while showing, so a later dismiss goes straight to
        // super.dismiss.
        if (isShowing()) {
            String inputText;
            if (linkType == LinkType.PAGE) {
                // The keyboard is hidden for whichever input the current kind uses, and that
                // input's text is what gets reported.
                KeyboardFocusUtils.hideKeyboardForView(pageInput);
                inputText = pageInput.getText().toString();
            } else {
                KeyboardFocusUtils.hideKeyboardForView(websiteInput);
                inputText = websiteInput.getText().toString();
            }

            if (linkCallback != null) {
                if (!confirmed) {
                    linkCallback.onCancel();
                } else {
                    switch (linkType) {
                        case PAGE:
                            try {
                                // The number is passed on as typed.
                                int page = Integer.parseInt(inputText);
                                linkCallback.onPageLink(page);
                            } catch (NumberFormatException e) {
                                // keep the popup open and tell the user the page number is invalid
                                new Handler(Looper.getMainLooper()).post(this::showInvalidPageToast);
                                // Returning here skips the state reset and super.dismiss, so the
                                // popup stays on screen with the typed text.
                                return;
                            }
                            break;
                        case WEBSITE:
                            linkCallback.onWebsiteLink(inputText);
                            break;
                        case EMAIL:
                            // Text that already contains "mailto:" is passed unchanged; any other
                            // text gets that prefix put in front of it.
                            if (!TextUtils.isEmpty(inputText) && inputText.contains("mailto:")) {
                                linkCallback.onEmailLink(inputText);
                            } else {
                                linkCallback.onEmailLink("mailto:" + inputText);
                            }
                            break;
                    }
                    confirmed = false;
                }
            }
            // linkType is reset before the fields are cleared, so clearing the page field does not
            // run the page check. Clearing the website field greys out confirm until the next show
            // fills the field.
            linkType = LinkType.WEBSITE;
            pageInput.setText("");
            websiteInput.setText("");
        }
        super.dismiss();
    }

    private void showInvalidPageToast() {
        Toast.makeText(mContext, mContext.getText(2131820969), Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the value as a preset so the next show keeps it instead of loading defaults, and
     * returns this for chaining. For PAGE a stored "4" is shown as "5"; text that is not a number
     * keeps its value and shows an error toast.
     */
    public PopuLinkAnnot setPresetValue(LinkType type, String value) {
        hasPreset = true;
        if (type == LinkType.PAGE) {
            // stored page indexes are zero-based, the input shows one-based numbers
            try {
                int pageNum = Integer.parseInt(value);
                value = pageNum + 1 + "";
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, 2131820969, Toast.LENGTH_SHORT).show();
            }
            setInputText(value, "", true);
        } else if (type == LinkType.EMAIL) {
            // drop a "mailto:" prefix
            String[] emailParts = value.split(":");
            if (emailParts.length > 0) {
                // Only the part after the last colon is kept, so text without a colon stays
                // unchanged.
                value = emailParts[emailParts.length - 1];
            }
            setInputText(value, "", false);
        } else {
            setInputText(value, "", false);
        }
        return this;
    }

    /**
     * Returns this for chaining; without a callback, dismiss still resets the popup but reports
     * nothing.
     */
    public PopuLinkAnnot setLinkCallback(LinkCallback linkCallback) {
        this.linkCallback = linkCallback;
        return this;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public ViewCallbackSetter setCallback(PopupCallback popupCallback) {
        return null;
    }
}
