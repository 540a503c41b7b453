/*
 * Holds the arguments of a message confirm dialog and hands them to
 * CommonDialogHelper.createConfirmDialog whenever CommonDialogFragment asks its factory for a
 * dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper;

/**
 * Builds the message + positive/negative confirm dialog for CommonDialogFragment.
 */
public class MessageConfirmFactory implements CommonDialogFragment.DialogFactory {
    private final String message;
    /**
     * A resource id, passed to the helper unchanged.
     */
    private final int positiveResId;
    private final ResultCallback<Integer> listener;
    private final CommonDialogFragment.CancelListener cancelListener;

    public MessageConfirmFactory(String message, int positiveResId, ResultCallback<Integer> listener,
                                 CommonDialogFragment.CancelListener cancelListener) {
        this.message = message;
        this.positiveResId = positiveResId;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog create(Context context) {
        // Only the context comes from the caller; every other argument is fixed at construction.
        return CommonDialogHelper.createConfirmDialog(message, positiveResId, listener, cancelListener, context);
    }
}
