package polis.app.callrecorder.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Relaunches the app's main screen as a new task
 */
public class ApplicationRestarter {

    private Context context;
    private Activity activity;

    public ApplicationRestarter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * killProcess also ends the app's process after the relaunch is asked for
     */
    public void restart(boolean killProcess) {
        // New task that clears the old one, started before this activity finishes.
        Intent intent = Intent.makeRestartActivityTask(activity.getComponentName());
        context.startActivity(intent);
        activity.finish();
        if (killProcess) {
            // Killed only after the start is asked for; the system brings the activity up in a new
            // process.
            Process.killProcess(Process.myPid());
        }
    }
}
