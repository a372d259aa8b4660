/*
 * Prepares app state for Robolectric tests. settings() initialises the Settings singleton against
 * the test application. start() marks the app as already run, reports external storage as mounted,
 * sets up an activity and drains the main looper. record() creates an empty recording file and
 * inserts a matching database row; the tests here call it before start(), so the rows are already
 * stored when the activity loads.
 */
package polis.app.callrecorder.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

import polis.app.callrecorder.pro.storage.CallRecord;
import polis.app.callrecorder.pro.storage.CallRecordDatabase;
import polis.app.callrecorder.pro.storage.Settings;

/** Starts the app as a returning user would, and stores records with their files. */
public final class TestApp {

    public static Settings settings() {
        Settings settings = Settings.getInstance();
        settings.init(RuntimeEnvironment.getApplication());
        return settings;
    }

    public static ActivityController<MainActivity> start() {
        return start(MainActivity.class);
    }

    public static <T extends MainActivity> ActivityController<T> start(Class<T> activityClass) {
        settings().setFirstRun(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        // Runs the tasks queued on the main looper during setup, so callers see the views as they
        // stand after that work.
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File record(String name, String number, String state, long time, int locked) throws IOException {
        // The name comes from the number alone: number "555" with locked 1 gives "555_lock.3gp".
        // Two records with the same number and lock state therefore point at one file.
        File file = new File(settings().getRecordingDirectory(), number + (locked == 1 ? "_lock.3gp" : ".3gp"));
        // If the file already exists, createNewFile leaves it as it is.
        file.createNewFile();
        CallRecordDatabase db = new CallRecordDatabase(RuntimeEnvironment.getApplication());
        db.insertRecord(new CallRecord(name, number, state, time, file.getPath(), locked));
        // Each call opens and closes its own connection, so no database handle is left open for
        // the test.
        db.close();
        return file;
    }
}
