package com.pelveno.reader.viewer.editor.free.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base popup window: the subclass supplies its content view, then sets up its views, data and
 * listeners, all while the popup is constructed. The background dim set by dimBackground is undone
 * on dismiss.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    /** The content view made by createContentView. */
    protected View contentView;
    private Activity dimmedActivity;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView = createContentView(LayoutInflater.from(context));
        setContentView(contentView);
        onViewBound(contentView);
        initStyle();
        initData();
        initListener();
    }

    /**
     * Inflates the content of the popup.
     */
    protected abstract View createContentView(LayoutInflater inflater);

    /**
     * Called once the content view is set.
     */
    protected abstract void onViewBound(View view);

    /**
     * Finds and styles the views of the content.
     */
    protected abstract void initStyle();

    /**
     * Loads the data and resources the popup shows.
     */
    protected abstract void initData();

    /**
     * Wires the click listeners.
     */
    protected abstract void initListener();

    /**
     * Dims the activity behind the popup to the given alpha (1 = no dim).
     */
    public void dimBackground(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
        dimmedActivity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dimmedActivity != null) {
            Window window = dimmedActivity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = 1f;
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            dimmedActivity = null;
        }
    }
}
