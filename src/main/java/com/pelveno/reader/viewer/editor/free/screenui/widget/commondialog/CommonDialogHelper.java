/*
 * Static entry points that build AlertDialog-based message, confirm and titled-confirm dialogs.
 * The show methods wrap each dialog in a CommonDialogFragment and show it under TAG_CONFIRM; the
 * create methods return the built Dialog without a fragment. A positive click passes the button's
 * which value to a ResultCallback, and cancel paths call a CancelListener, each only when it is
 * non-null. Button labels come from string resources read through ProApplication's context, some
 * of them cached in static fields.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.pelveno.reader.viewer.editor.free.base.ProApplication;

import dialog.MessageConfirmFactory;
import dialog.NegativeCancelListener;
import dialog.ResultCallback;
import dialog.TitledCancelListener;
import dialog.TitledConfirmFactory;

public class CommonDialogHelper {
    private static final String TAG_TIPS = CommonDialogHelper.class.getSimpleName() + ":tips";
    private static final String TAG_CONFIRM = CommonDialogHelper.class.getSimpleName() + ":confirm";

    public static void showMessage(FragmentManager fragmentManager, String message) {
        // The lambda defers building until the fragment's onCreateDialog, so the dialog gets the
        // attaching Activity as its context. The fragment is made non-cancelable with no listener,
        // so back presses and outside touches do not close it.
        CommonDialogFragment.DialogFactory dialogFactory = context -> buildMessageDialog(message, context);

        CommonDialogFragment dialog = CommonDialogFragment.newInstance(dialogFactory, false, null);
        dialog.showSafely(fragmentManager, TAG_CONFIRM);
    }

    public static void showConfirmDefault(FragmentManager fragmentManager, String message, ResultCallback<Integer> listener, boolean cancelable, CommonDialogFragment.CancelListener cancelListener) {
        // Same as showConfirm, with the fixed string resource 2131820978 as the positive label.
        showConfirm(fragmentManager, message, 2131820978, listener, cancelable, cancelListener);
    }

    public static void showConfirm(FragmentManager fragmentManager, String message, int positiveResId, ResultCallback<Integer> listener, boolean cancelable, CommonDialogFragment.CancelListener cancelListener) {
        // The same cancelListener goes both to the factory and to the fragment, so the fragment's
        // onCancel also notifies it when the dialog is cancelled.
        MessageConfirmFactory factory = new MessageConfirmFactory(message, positiveResId, listener, cancelListener);
        CommonDialogFragment dialog = CommonDialogFragment.newInstance(factory, cancelable, cancelListener);
        dialog.showSafely(fragmentManager, TAG_CONFIRM);
    }


    public static void showTitledConfirm(FragmentManager fragmentManager, String title, String message, ResultCallback<Integer> listener, boolean cancelable, CommonDialogFragment.CancelListener cancelListener) {
        TitledConfirmFactory factory = new TitledConfirmFactory(title, message, listener, cancelListener);
        CommonDialogFragment dialog = CommonDialogFragment.newInstance(factory, cancelable, cancelListener);
        dialog.showSafely(fragmentManager, TAG_CONFIRM);
    }

    /**
     * These labels are resolved once, when the class is first loaded. The application context must
     * exist before the first use, and the labels stay in the language that was active at that
     * moment.
     */
    private static final String textOk = ProApplication.getContext().getString(2131820978);
    private static final String textCancel = ProApplication.getContext().getString(2131820634);
    private static final String textTitleConfirm = ProApplication.getContext().getString(2131821343);
    private static final String textNegative = ProApplication.getContext().getString(2131821345);

    private static Dialog buildTitledDialog(String title, String message, ResultCallback listener, CommonDialogFragment.CancelListener cancelListener, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131887167);
        builder.setTitle(title);
        builder.setMessage(message);
        // For an AlertDialog positive button, which is DialogInterface.BUTTON_POSITIVE (-1), so
        // the ResultCallback receives -1 on confirm.
        builder.setPositiveButton(textTitleConfirm, (dialog, which) -> notifyConfirmAction(listener, dialog, which));
        builder.setNegativeButton(textNegative, new TitledCancelListener(cancelListener));
        return builder.create();
    }

    public static Dialog createTitledDialog(String title, String message, ResultCallback listener, CommonDialogFragment.CancelListener cancelListener, Context context) {
        return buildTitledDialog(title, message, listener, cancelListener, context);
    }

    private static void notifyConfirmAction(ResultCallback listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onResult(which);
        }
    }

    /**
     * Both dialog and which are ignored; the only effect is the listener's onCancel when it is
     * non-null.
     */
    public static void onCancelClicked(CommonDialogFragment.CancelListener listener, DialogInterface dialog, int which) {
        invokeCancelAction(listener, dialog, which);
    }

    private static void invokeCancelAction(CommonDialogFragment.CancelListener cancelListener, DialogInterface dialog, int which) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    private static Dialog buildMessageDialog(String text, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131887167);
        builder.setMessage(text);
        // A null click listener still closes the dialog, because AlertDialog dismisses itself
        // after any button click.
        builder.setPositiveButton(ProApplication.getContext().getString(2131820978), null);
        return builder.create();
    }

    private static Dialog buildConfirmDialog(String message, int positiveResId, ResultCallback listener, CommonDialogFragment.CancelListener cancelListener, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131887167);
        builder.setMessage(message);
        // positiveResId is resolved on each call through the application context, unlike the
        // labels cached at class load; the click forwards -1 (BUTTON_POSITIVE) to the listener.
        builder.setPositiveButton(ProApplication.getContext().getString(positiveResId), (dialog, which) -> notifyConfirm(listener, dialog, which));
        builder.setNegativeButton(textCancel, new NegativeCancelListener(cancelListener));
        return builder.create();
    }

    public static Dialog createConfirmDialog(String message, int positiveResId, ResultCallback listener, CommonDialogFragment.CancelListener cancelListener, Context context) {
        return buildConfirmDialog(message, positiveResId, listener, cancelListener, context);
    }

    private static void notifyConfirm(ResultCallback listener, DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onResult(which);
        }
    }

    /**
     * Like onCancelClicked, this drops dialog and which and only calls onCancel when the listener
     * is non-null.
     */
    public static void onCancelDialog(CommonDialogFragment.CancelListener cancelListener, DialogInterface dialog, int which) {
        invokeCancel(cancelListener, dialog, which);
    }

    private static void invokeCancel(CommonDialogFragment.CancelListener cancelListener, DialogInterface dialog, int which) {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
