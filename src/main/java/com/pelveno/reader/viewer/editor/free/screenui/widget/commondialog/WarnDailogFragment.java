/*
 * Shows a simple AlertDialog whose title, message and button labels travel in the fragment's
 * arguments Bundle. The user's choice goes to a ResultCallback<Boolean>: true for the positive
 * button, false for the negative one. The static factories resolve string resources and all funnel
 * into newInstanceWithArgs, which fills the Bundle and sets the callback. show then passes the
 * fragment to DialogUtilsKt.showDialogSafely under the class's simple name, and an empty title or
 * negative label leaves that part out of the dialog.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelveno.reader.viewer.editor.free.utils.extension.DialogUtilsKt;

import dialog.ResultCallback;

public class WarnDailogFragment extends AppCompatDialogFragment {
    private Context context;
    /**
     * Held only in this field, not in the arguments. A fragment recreated by the system keeps its
     * texts but reports no clicks.
     */
    private ResultCallback<Boolean> resultCallback;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null, which holds for instances made by newInstanceWithArgs
        // but not for a fragment built with the bare constructor.
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        String positive = getArguments().getString("positive");
        String negative = getArguments().getString("negative");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        //设置对话框选项
        alertDialogBuilder.setMessage(content);
        //添加选择按钮并注册监听
        alertDialogBuilder.setPositiveButton(positive, this::onPositiveClick);
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negative)) {
            alertDialogBuilder.setNegativeButton(negative, this::onNegativeClick);
        }
        // A back press or outside touch closes the dialog without calling resultCallback, so the
        // caller sees neither true nor false in that case.
        alertDialogBuilder.setCancelable(true);
        return alertDialogBuilder.create();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (resultCallback != null) {
            resultCallback.onResult(true);
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (resultCallback != null) {
            resultCallback.onResult(false);
        }
        // The positive path relies on AlertDialog's own dismissal after a click. Here the fragment
        // is dismissed explicitly, allowing state loss, so the call does not fail after
        // onSaveInstanceState.
        dismissAllowingStateLoss();
    }


    public static WarnDailogFragment newInstance(Context context, int contentRes, int  positiveRes, ResultCallback<Boolean> click){
        // Passes an empty title, so no title is shown, and always adds a negative button labelled
        // from resource 2131820634.
        return newInstanceWithArgs("", context.getString(contentRes), context.getString(positiveRes), context.getString(2131820634), click);
    }

    /**
     * @param withNegative true 有，false 没有
     */
    public static WarnDailogFragment newInstanceOptionalNegative(Context context, int contentRes, int positiveRes, boolean withNegative, ResultCallback<Boolean> click) {
        // An empty string makes onCreateDialog skip the negative button entirely.
        String negative = withNegative ? context.getString(2131820634) : "";
        return newInstanceWithArgs("", context.getString(contentRes), context.getString(positiveRes), negative, click);
    }

    public static WarnDailogFragment newInstanceWithArgs(String title,
                                                         String content,
                                                         String positive,
                                                         String negative,
                                                         ResultCallback<Boolean> click) {
        WarnDailogFragment dialogFragment = new WarnDailogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("positive", positive);
        args.putString("negative", negative);
        dialogFragment.setArguments(args);
        dialogFragment.setResultCallback(click);
        return dialogFragment;
    }

    public void show(FragmentManager manager) {
        DialogUtilsKt.showDialogSafely(this, manager, WarnDailogFragment.class.getSimpleName());
    }
    public void setResultCallback(ResultCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }
}
