/*
 * Holds a title, a message and the result and cancel listeners, and passes them to
 * CommonDialogHelper.createTitledDialog each time CommonDialogFragment requests its dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper;

/**
 * Builds the titled confirm dialog for CommonDialogFragment.
 */
public class TitledConfirmFactory implements CommonDialogFragment.DialogFactory {
    private final String title;
    private final String message;
    /**
     * Typed Integer; the value that arrives is decided by the helper.
     */
    private final ResultCallback<Integer> listener;
    private final CommonDialogFragment.CancelListener cancelListener;

    public TitledConfirmFactory(String title, String message, ResultCallback<Integer> listener,
                                CommonDialogFragment.CancelListener cancelListener) {
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog create(Context context) {
        // Only the context comes from the caller; every other argument is fixed at construction.
        return CommonDialogHelper.createTitledDialog(title, message, listener, cancelListener, context);
    }
}
