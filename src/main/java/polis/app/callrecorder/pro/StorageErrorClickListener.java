/*
 * Dialog button handler that finishes the activity it holds and ignores which button fired it.
 */
package polis.app.callrecorder.pro;

import android.content.DialogInterface;

class StorageErrorClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    StorageErrorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
