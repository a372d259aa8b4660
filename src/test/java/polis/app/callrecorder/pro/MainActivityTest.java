/*
 * Robolectric tests of the main screen's start-up paths. They cover the one-time restart on first
 * run, the rate dialog on the 25th start, the unmounted-storage dialog, the failed-recording
 * dialog and drawer navigation. Each test starts MainActivity through TestApp or Robolectric's
 * builder and checks Settings, the started intents and the latest dialog.
 */
package polis.app.callrecorder.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import polis.app.callrecorder.pro.settings.SettingsFragment;
import polis.app.callrecorder.pro.storage.FirstRunDialog;
import polis.app.callrecorder.pro.storagesettings.StorageFragment;
import polis.app.callrecorder.pro.ui.EmptyStateFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunRestartsOnceThenShowsEmptyState() {
        // A first start asks for MainActivity to be relaunched as a new task, finishes itself and
        // clears the first-run flag.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent restart = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(first.isFinishing());
        assertFalse(TestApp.settings().isFirstRun());

        // The second start launches nothing more. It shows the custom action bar view with the
        // status switch and search button, and the empty-state screen.
        MainActivity activity = TestApp.start().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        View custom = activity.getActionBar().getCustomView();
        assertNotNull(custom.findViewById(R.id.ch_status));
        assertNotNull(custom.findViewById(R.id.search));
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof EmptyStateFragment);
    }

    @Test
    public void rateDialogOnTwentyFifthStart() {
        // Starting with a run count of 23 only raises the count to 24 and shows no dialog.
        TestApp.settings().setRunCount(23);
        TestApp.start();
        assertEquals(24, TestApp.settings().getRunCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The next start, the 25th, shows the rate dialog. Its positive button opens the store
        // page for this package.
        MainActivity activity = TestApp.start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=polis.app.callrecorder.pro"), store.getData());

        // Back at 24, the next start shows the dialog again, and its neutral button resets the
        // count to 0.
        TestApp.settings().setRunCount(24);
        TestApp.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        assertEquals(0, TestApp.settings().getRunCount());
    }

    @Test
    public void unmountedStorageDialogClosesActivity() {
        // First run is cleared, so this start takes the normal path rather than the restart tested
        // above.
        TestApp.settings().setFirstRun(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sd), shadowOf(dialog).getMessage());
        // The dialog by itself leaves the activity running; the activity finishes only when the
        // positive button is clicked.
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRecordingDialogShowsOnce() {
        // A failed last recording makes the next start show FirstRunDialog and mark the recording
        // successful, so the dialog appears only once.
        TestApp.settings().setLastRecordingSuccessful(false);
        TestApp.start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRunDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(TestApp.settings().isLastRecordingSuccessful());

        // Clearing the recorded dialogs lets the second start show that no dialog appears.
        ShadowDialog.reset();
        TestApp.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerOpensScreensAndKeepsChoice() {
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity activity = controller.get();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        ActionBar bar = activity.getActionBar();
        // the drawer is shown on the first start, over the custom view
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM);

        // There are six drawer rows. Row 4 is the passcode title with an icon at its start.
        assertEquals(6, drawer.getAdapter().getCount());
        TextView row = (TextView) drawer.getAdapter().getView(4, null, drawer);
        assertEquals(activity.getString(R.string.passcode), row.getText().toString());
        assertNotNull(row.getCompoundDrawables()[0]);

        // Choosing row 1 puts the settings screen in the container, closes the drawer and shows
        // the settings title.
        drawer.performItemClick(null, 1, 1);
        TestApp.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(activity.getString(R.string.settings), bar.getTitle());

        // The home button opens the drawer, and a second press closes it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        assertEquals(View.GONE, drawer.getVisibility());

        // Row 0 brings back the app name as title and turns the custom action bar view on again.
        drawer.performItemClick(null, 0, 0);
        TestApp.idle();
        assertEquals(activity.getString(R.string.app_name), bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0);

        drawer.performItemClick(null, 2, 2);
        // After recreation, the storage screen, the checked row 2 and the closed drawer are all
        // restored.
        controller.recreate();
        TestApp.idle();
        activity = controller.get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof StorageFragment);
        drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(2, drawer.getCheckedItemPosition());
        assertEquals(View.GONE, drawer.getVisibility());
    }
}
