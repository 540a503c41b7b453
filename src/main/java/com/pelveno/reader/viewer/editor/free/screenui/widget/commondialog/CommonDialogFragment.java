/*
 * Hosts a caller-supplied Dialog inside a DialogFragment: a DialogFactory builds it from the
 * Activity captured in onAttach, onStart dims the window behind it to 0.4, and onCancel forwards
 * cancellations to a CancelListener. Instances come from newInstance and are shown through
 * showSafely.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelveno.reader.viewer.editor.free.utils.extension.DialogUtilsKt;

public class CommonDialogFragment extends AppCompatDialogFragment {
    private DialogFactory dialogFactory;
    private CancelListener cancelListener;
    private Activity activity;

    public CommonDialogFragment() {
    }

    /**
     * The factory and the listener live in plain fields, not in the arguments Bundle. A fragment
     * the system recreates from saved state therefore has neither, and onCreateDialog falls back
     * to the superclass's default dialog.
     */
    public static CommonDialogFragment newInstance(DialogFactory factory,
                                                   boolean cancelable,
                                                   CancelListener cancelListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.dialogFactory = factory;
        fragment.cancelListener = cancelListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; this is the context that onCreateDialog later hands
        // to the factory.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialogFactory != null) {
            return dialogFactory.create(activity);
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // dimAmount runs from 0 (no dimming) to 1 (opaque black), so 0.4 gives a partial dim
            // behind the dialog.
            windowParams.dimAmount = 0.4f;
            window.setAttributes(windowParams);
        }
    }

    public void showSafely(FragmentManager manager, String tag) {
       DialogUtilsKt.showDialogSafely(this, manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached on a back press or an outside touch while the fragment is cancelable, not on a
        // button click that only dismisses.
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface DialogFactory {
        Dialog create(Context context);
    }

    public interface CancelListener {
        void onCancel();
    }
}
