/*
 * Turns a CommonDialogFragment.CancelListener into a button click listener, forwarding it with the
 * dialog and button to CommonDialogHelper.onCancelClicked.
 */
package dialog;

import android.content.DialogInterface;

import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper;

/**
 * Negative button of the titled dialog: hands the click to the cancel listener.
 */
public class TitledCancelListener implements DialogInterface.OnClickListener {
    private final CommonDialogFragment.CancelListener cancelListener;

    public TitledCancelListener(CommonDialogFragment.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Routed through onCancelClicked, unlike NegativeCancelListener, which calls
        // onCancelDialog.
        CommonDialogHelper.onCancelClicked(cancelListener, dialog, which);
    }
}
