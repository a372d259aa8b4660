/*
 * Drives the record list UI through Robolectric. Each test seeds files and rows with
 * TestApp.record, starts MainActivity, and finds the RecordListFragment in the container. It then
 * acts on the fragment's ListView, on the action mode of its adapter and on the undo bar. Helpers
 * read back the resource id behind an image, the contextual action bar title (the selection count)
 * and database rows through fresh connections. Deletion is treated as pending until the undo bar
 * times out, a scroll starts or the activity pauses.
 */
package polis.app.callrecorder.pro.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.text.SimpleDateFormat;

import polis.app.callrecorder.pro.MainActivity;
import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.FakeContacts;
import polis.app.callrecorder.pro.TestApp;
import polis.app.callrecorder.pro.storage.CallRecord;
import polis.app.callrecorder.pro.storage.CallRecordDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /**
     * Assumes the container holds the record list; any other fragment there makes the cast throw.
     */
    static RecordListFragment list(MainActivity activity) {
        return (RecordListFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    static int imageId(ImageView view) {
        // 0 stands for an empty ImageView; otherwise this is the resource id the shadow recorded
        // for the drawable.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowRecordsNewestFirst() throws Exception {
        FakeContacts.register();
        TestApp.record("Bob", "777", "Out", 1000000000000L, 1);
        // Ann's later time (1700000000000L against 1000000000000L) puts her row at index 0.
        TestApp.record("Ann", "555", "In", 1700000000000L, 0);
        MainActivity activity = TestApp.start().get();
        ListView listView = list(activity).listView;
        assertEquals(2, listView.getChildCount());

        View ann = listView.getChildAt(0);
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.contactName)).getText().toString());
        assertEquals("555", ((TextView) ann.findViewById(R.id.contactPhone)).getText().toString());
        // The expected text uses the default time zone and locale with the pattern "yyyy.MM.dd
        // HH:mm", as the row must.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(1700000000000L),
                ((TextView) ann.findViewById(R.id.callDate)).getText().toString());
        assertEquals(R.drawable.ic_phone2_in, imageId((ImageView) ann.findViewById(R.id.callState)));
        // An unlocked record shows no lock image at all.
        assertEquals(0, imageId((ImageView) ann.findViewById(R.id.lockState)));

        View bob = listView.getChildAt(1);
        assertEquals(R.drawable.ic_phone2_out, imageId((ImageView) bob.findViewById(R.id.callState)));
        assertEquals(R.drawable.ic_content_lock, imageId((ImageView) bob.findViewById(R.id.lockState)));

        ImageView annPhoto = (ImageView) ann.findViewById(R.id.contactPhoto);
        // The photo does not arrive during start(). The loop waits up to 100 rounds of 20 ms and
        // runs main-looper tasks after each, stopping as soon as the placeholder is replaced.
        for (int i = 0; i < 100 && imageId(annPhoto) == R.drawable.contact_photo; i++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(annPhoto.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.contact_photo, imageId(annPhoto));
        // Bob's row keeps the placeholder image.
        assertEquals(R.drawable.contact_photo, imageId((ImageView) bob.findViewById(R.id.contactPhoto)));
    }

    static String modeTitle(MainActivity activity) {
        // Reads the contextual action bar through its internal view id; its title is the count of
        // selected rows.
        return String.valueOf(((com.android.internal.widget.ActionBarContextView) activity.getWindow().getDecorView()
                .findViewById(com.android.internal.R.id.action_context_bar)).getTitle());
    }

    static void clickAction(RecordAdapter adapter, int id) {
        // Runs the menu item as a tap would, then idles so that work it posts to the main thread
        // completes.
        adapter.actionMode.getMenu().performIdentifierAction(id, 0);
        TestApp.idle();
    }

    @Test
    public void tapPlaysRecord() throws Exception {
        File file = TestApp.record("Ann", "555", "In", 1L, 0);
        MainActivity activity = TestApp.start().get();
        list(activity).listView.getChildAt(0).performClick();
        // A tap on the row body opens the file for playback with a VIEW intent on its file URI and
        // type "audio/3gp".
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(file), play.getData());
        assertEquals("audio/3gp", play.getType());
    }

    @Test
    public void photoTapAndLongPressSelectRows() throws Exception {
        TestApp.record("Ann", "555", "In", 3L, 0);
        TestApp.record("Bob", "777", "In", 2L, 0);
        TestApp.record("Cid", "999", "In", 1L, 0);
        MainActivity activity = TestApp.start().get();
        RecordListFragment fragment = list(activity);
        ListView listView = fragment.listView;

        // Tapping the photo starts selection mode with that one row; the activated state shows the
        // row is selected.
        listView.getChildAt(0).findViewById(R.id.contactPhoto).performClick();
        assertEquals("1", modeTitle(activity));
        assertTrue(listView.getChildAt(0).isActivated());
        // A long press adds row 1, so the count goes from 1 to 2.
        listView.getChildAt(1).performLongClick();
        assertEquals("2", modeTitle(activity));
        // A second photo tap on row 0 deselects it, so the count drops from 2 to 1.
        listView.getChildAt(0).findViewById(R.id.contactPhoto).performClick();
        assertEquals("1", modeTitle(activity));
        assertFalse(listView.getChildAt(0).isActivated());

        clickAction(fragment.adapter, R.id.menu_select_all);
        assertEquals("3", modeTitle(activity));

        RecordAdapter adapter = fragment.adapter;
        // After select all, long pressing each of the three rows toggles it off. With nothing
        // selected, the action mode ends and the adapter's reference to it is cleared.
        for (int i = 0; i < 3; i++) {
            listView.getChildAt(i).performLongClick();
        }
        // Lets the posted work of ending the action mode run before the bar is checked.
        TestApp.idle();
        assertNull(adapter.actionMode);
        assertFalse(activity.getWindow().getDecorView().findViewById(com.android.internal.R.id.action_context_bar).isShown());
    }

    static CallRecord stored(int index) {
        // A new connection each call reads what the UI has committed. An index past the end gives
        // null, so callers can check that a row is gone.
        CallRecordDatabase db = new CallRecordDatabase(RuntimeEnvironment.getApplication());
        List<CallRecord> records = db.getAllRecords();
        db.close();
        return index < records.size() ? records.get(index) : null;
    }

    @Test
    public void lockRenamesFileAndBack() throws Exception {
        // Points the recording folder at "card.1", a name with a dot in it. The lock rename is
        // then checked on a path that has a dot before the extension.
        TestApp.settings().setSdCard(new File(Environment.getExternalStorageDirectory(), "card.1").getPath(), RuntimeEnvironment.getApplication());
        File file = TestApp.record("Ann", "555", "In", 1L, 0);
        // "card.1" contains no ".3gp", so only the extension is rewritten: ".../555.3gp" becomes
        // ".../555_lock.3gp".
        File locked = new File(file.getPath().replace(".3gp", "_lock.3gp"));
        RecordListFragment fragment = list(TestApp.start().get());

        fragment.listView.getChildAt(0).performLongClick();
        // Locking the selected row renames its file to the "_lock" name and stores locked 1 with
        // the new path.
        clickAction(fragment.adapter, R.id.menu_lock);
        assertTrue(locked.exists());
        assertFalse(file.exists());
        assertEquals(1, (int) stored(0).getLocked());
        assertEquals(locked.getPath(), stored(0).getFileName());
        assertEquals(R.drawable.ic_content_lock, imageId((ImageView) fragment.listView.getChildAt(0).findViewById(R.id.lockState)));

        // Locking the same row again toggles it back: the plain name, locked 0 and no lock image.
        fragment.listView.getChildAt(0).performLongClick();
        clickAction(fragment.adapter, R.id.menu_lock);
        assertTrue(file.exists());
        assertEquals(0, (int) stored(0).getLocked());
        assertEquals(file.getPath(), stored(0).getFileName());
        assertEquals(0, imageId((ImageView) fragment.listView.getChildAt(0).findViewById(R.id.lockState)));
    }

    @Test
    public void shareSendsSelectedFiles() throws Exception {
        File ann = TestApp.record("Ann", "555", "In", 2L, 0);
        File bob = TestApp.record("Bob", "777", "In", 1L, 0);
        MainActivity activity = TestApp.start().get();
        RecordListFragment fragment = list(activity);
        fragment.listView.getChildAt(0).performLongClick();
        fragment.listView.getChildAt(1).performLongClick();
        clickAction(fragment.adapter, R.id.menu_share);

        // Share wraps a SEND_MULTIPLE intent in a chooser. The streams are the selected files'
        // URIs in list order, Ann first.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(ann), Uri.fromFile(bob)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    static void deleteAll(RecordListFragment fragment) {
        // The long press opens the action mode that select all and delete need.
        fragment.listView.getChildAt(0).performLongClick();
        clickAction(fragment.adapter, R.id.menu_select_all);
        clickAction(fragment.adapter, R.id.menu_delete);
    }

    @Test
    public void deleteSparesLockedAndWaitsForUndo() throws Exception {
        File ann = TestApp.record("Ann", "555", "In", 3L, 0);
        File bob = TestApp.record("Bob", "777", "In", 2L, 0);
        File cid = TestApp.record("Cid", "999", "In", 1L, 1);
        MainActivity activity = TestApp.start().get();
        RecordListFragment fragment = list(activity);
        View bar = fragment.getView().findViewById(R.id.undobar);

        // Cid is locked, so only Ann and Bob are removed. The adapter keeps one row and the bar
        // reports "2 " followed by the deleted text.
        deleteAll(fragment);
        assertEquals(1, fragment.adapter.getCount());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2 " + activity.getString(R.string.deleted),
                ((TextView) bar.findViewById(R.id.undobar_message)).getText().toString());
        // Undo restores both rows. The files and all three database rows remain, since nothing was
        // committed yet.
        bar.findViewById(R.id.undobar_button).performClick();
        TestApp.idle();
        assertEquals(3, fragment.adapter.getCount());
        assertTrue(ann.exists() && bob.exists());
        assertNotNull(stored(2));

        deleteAll(fragment);
        // Six seconds with no undo lets the bar time out, and the deletion is committed: both
        // files are removed and only Cid's row is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(ann.exists() || bob.exists());
        assertTrue(cid.exists());
        assertEquals("Cid", stored(0).getContactName());
        assertNull(stored(1));
        assertEquals(1, fragment.adapter.getCount());
    }

    @Test
    public void deleteKeepsSearchResults() throws Exception {
        TestApp.record("Ann", "555", "In", 2L, 0);
        TestApp.record("Bob", "777", "In", 1L, 0);
        TestApp.record("Cid", "778", "In", 3L, 0);
        ActivityController<MainActivity> controller = TestApp.start();
        // A search intent for "77" limits the list to the numbers 777 and 778.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "77"));
        TestApp.idle();
        RecordListFragment fragment = list(controller.get());

        fragment.listView.getChildAt(0).performLongClick();
        clickAction(fragment.adapter, R.id.menu_delete);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After the commit the list stays filtered, showing only the remaining search result (778)
        // rather than reloading all three records.
        assertEquals(1, fragment.adapter.getCount());
        assertEquals("778", ((CallRecord) fragment.adapter.getItem(0)).getPhoneNumber());
    }

    @Test
    public void scrollOrLeavingCommitsDelete() throws Exception {
        File ann = TestApp.record("Ann", "555", "In", 2L, 0);
        File bob = TestApp.record("Bob", "777", "In", 1L, 0);
        ActivityController<MainActivity> controller = TestApp.start();
        RecordListFragment fragment = list(controller.get());

        fragment.listView.getChildAt(0).performLongClick();
        clickAction(fragment.adapter, R.id.menu_delete);
        // The start of a touch scroll commits the pending delete at once and hides the undo bar.
        shadowOf(fragment.listView).getOnScrollListener().onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertFalse(ann.exists());
        assertEquals("Bob", stored(0).getContactName());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.undobar).getVisibility());

        // Lets the work posted by the first commit finish before the second selection.
        TestApp.idle();
        fragment.listView.getChildAt(0).performLongClick();
        clickAction(fragment.adapter, R.id.menu_delete);
        // Pausing the activity also commits a pending delete, so Bob's file and row are gone
        // without waiting.
        controller.pause();
        assertFalse(bob.exists());
        assertNull(stored(0));
    }

    @Test
    public void serviceCheckboxSavesStatus() throws Exception {
        MainActivity activity = TestApp.start().get();
        // The service switch sits in the action bar's custom view and starts checked. Unchecking
        // it stores false and changes the empty-list texts to the stop messages.
        CheckBox box = (CheckBox) activity.getActionBar().getCustomView().findViewById(R.id.ch_status);
        TextView text = (TextView) activity.findViewById(R.id.text_emptydata);
        TextView details = (TextView) activity.findViewById(R.id.text_emptydata_details);
        assertTrue(box.isChecked());
        assertEquals(activity.getString(R.string.start_recording), text.getText().toString());
        box.performClick();
        assertFalse(TestApp.settings().isServiceStatus());
        assertEquals(activity.getString(R.string.stop_recording), text.getText().toString());
        assertEquals(activity.getString(R.string.stop_recording_details), details.getText().toString());

        TestApp.record("Ann", "555", "In", 1L, 0);
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, 0, 0);
        TestApp.idle();
        assertNotNull(list(activity));
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(TestApp.settings().isServiceStatus());
    }

    @Test
    public void hintStaysClosedOnceClosed() throws Exception {
        TestApp.record("Ann", "555", "In", 1L, 0);
        // The hint about tapping photos shows on first display. Once closed, it stays gone on a
        // new activity, so the choice outlasts the view.
        View hint = list(TestApp.start().get()).getView().findViewById(R.id.frame_layout_hint_tap_on_photo);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.findViewById(R.id.button_close_hint).performClick();
        assertEquals(View.GONE, hint.getVisibility());

        hint = list(TestApp.start().get()).getView().findViewById(R.id.frame_layout_hint_tap_on_photo);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void listAsksForMissingPermissions() throws Exception {
        // Only READ_CONTACTS is granted, so the request must name just the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestApp.record("Ann", "555", "In", 1L, 0);
        MainActivity activity = TestApp.start().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
