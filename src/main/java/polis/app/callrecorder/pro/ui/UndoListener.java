/*
 * Receives the bar's token when a change is taken back or made final.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Parcelable;

public interface UndoListener {
    void onUndo(Parcelable token);

    void onCommit(Parcelable token);
}
