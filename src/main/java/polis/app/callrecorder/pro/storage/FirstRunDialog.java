package polis.app.callrecorder.pro.storage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import polis.app.callrecorder.pro.R;

/**
 * Dialog shown when the last call could not be recorded
 */
public class FirstRunDialog extends AlertDialog {

    public FirstRunDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.recording_failed));
        // With a null listener, OK only dismisses the dialog.
        setButton(BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
