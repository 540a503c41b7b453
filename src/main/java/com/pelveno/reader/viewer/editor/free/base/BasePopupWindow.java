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
 * Base popup window: the subclass supplies its content view; style, data and listeners are set up
 * once, just before the popup is first shown. The background dim set by dimBackground is undone
 * on dismiss.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    private boolean initialized = false;
    private Activity dimmedActivity;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = createContentView(LayoutInflater.from(context));
        setContentView(view);
        onViewBound(view);
    }

    /**
     * Inflates the content of the popup.
     */
    protected abstract View createContentView(LayoutInflater inflater);

    /**
     * Called once the content view is set.
     */
    protected abstract void onViewBound(View view);

    protected abstract void initStyle();

    protected abstract void initData();

    protected abstract void initListener();

    private void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            initStyle();
            initData();
            initListener();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ensureInitialized();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        ensureInitialized();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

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
