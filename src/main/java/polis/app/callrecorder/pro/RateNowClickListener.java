/*
 * Dialog button handler that builds a market details URI from the held activity's package name and
 * starts a view intent for it from that activity.
 */
package polis.app.callrecorder.pro;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateNowClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    RateNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Opens the app's page in the store app
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
