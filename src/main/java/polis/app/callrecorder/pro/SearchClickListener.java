/*
 * Forwards clicks on the search button to the activity's standard onSearchRequested.
 */
package polis.app.callrecorder.pro;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onSearchRequested();
    }
}
