/*
 * Callback told that the set of shown records has changed.
 */
package polis.app.callrecorder.pro.ui;

public interface ListChangeListener {
    void onRecordsChanged();
}
