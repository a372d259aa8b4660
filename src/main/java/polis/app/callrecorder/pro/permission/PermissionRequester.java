/*
 * Collects every permission the package declares and keeps those not yet granted. If any remain,
 * it asks for all of them in one system request from the activity, and the answer goes back to
 * that activity under request code 1.
 */
package polis.app.callrecorder.pro.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions of the manifest that are not granted yet
 */
public class PermissionRequester {

    private static final int REQUEST_CODE = 1;

    private Context context;
    private Activity activity;

    /**
     * listener is the screen that asks; the activity receives the answer
     */
    public PermissionRequester(Context context, Activity activity, PermissionListener listener) {
        this.context = context;
        this.activity = activity;
    }

    public void request() {
        String[] requested;
        try {
            requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no request is made.
            return;
        }

        List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        // With an empty list no request is sent, so calling this when everything is already
        // granted shows no dialog.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
