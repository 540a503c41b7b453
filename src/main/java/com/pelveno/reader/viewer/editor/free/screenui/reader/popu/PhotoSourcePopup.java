/*
 * Shows a full-screen popup at the bottom of a given anchor view with three buttons. A tap on any
 * of them becomes one onTakeOrPickPhoto call with a fixed code on the stored AnnotModeCallback,
 * and then the popup closes. The buttons are looked up when the content view is bound and their
 * clicks are wired in initListener. The callback arrives through setCallback, which has to happen
 * before the first tap.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.popu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.base.BasePopupWindow;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewExtensionKt;

import kotlin.Unit;

import t2.PopupCallback;
import t2.AnnotModeCallback;
import t2.ViewCallbackSetter;
import inter.IReaderPopuListener;

public class PhotoSourcePopup extends BasePopupWindow implements IReaderPopuListener {
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private AnnotModeCallback callback;
    private View anchorView;

    public PhotoSourcePopup(Context context, View anchorView) {
        super(context);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.anchorView = anchorView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(2131493140, null);
        return contentView;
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

    private void onViewCreated(View view) {

    }

    private void onInitViews() {
        firstButton = getContentView().findViewById(R.id.btnCamera);
        secondButton = getContentView().findViewById(R.id.btnGallery);
        thirdButton = getContentView().findViewById(R.id.btnImported);
    }

    private void onInitResources() {

    }

    public void showPopup(int mode) {
        // The cast requires the popup's context to be an Activity, and the window behind is dimmed
        // with a factor of 0.4 before the popup appears.
        dimBackground((Activity) mContext, .4f);
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public ViewCallbackSetter setCallback(PopupCallback popupCallback) {
        // Because of the cast, only an AnnotModeCallback may be passed here; any other
        // PopupCallback throws ClassCastException.
        callback = (AnnotModeCallback) popupCallback;
        return null;
    }

    private void onBindListeners() {
        // All three buttons share handleClick, which tells them apart by view id.
        ViewExtensionKt.setViewsClickWithTrigger(mContext, this::handleClick, firstButton, secondButton, thirdButton);
    }


    private Unit handleClick(View v) {
        // Each case passes its own code (-1, 4096 or 4112) and then dismisses, so one tap yields
        // exactly one callback call; a view id outside the three leaves the popup open.
        switch (v.getId()) {
            case R.id.btnCamera:
                callback.onTakeOrPickPhoto(-1);
                dismiss();
                break;
            case R.id.btnGallery:
                callback.onTakeOrPickPhoto(4096);
                dismiss();
                break;
            case R.id.btnImported:
                callback.onTakeOrPickPhoto(4112);
                dismiss();
                break;
        }
        // Unit.INSTANCE is returned because the handler is used as a Kotlin function value.
        return Unit.INSTANCE;
    }
}
