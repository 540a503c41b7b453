/*
 * Turns a CommonDialogFragment.CancelListener into a button click listener by passing the
 * listener, dialog and button to CommonDialogHelper.onCancelDialog.
 */
package dialog;

import android.content.DialogInterface;

import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper;

/**
 * Negative button of the confirm dialog: hands the click to the cancel listener.
 */
public class NegativeCancelListener implements DialogInterface.OnClickListener {
    private final CommonDialogFragment.CancelListener cancelListener;

    public NegativeCancelListener(CommonDialogFragment.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is forwarded unchanged, so the helper sees which button was pressed.
        CommonDialogHelper.onCancelDialog(cancelListener, dialog, which);
    }
}
