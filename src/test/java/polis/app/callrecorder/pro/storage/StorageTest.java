/*
 * Checks the storage layer on the Robolectric application. One test runs CallRecordDatabase
 * through insert, list, search, update, delete and table recreation. Another runs ContactResolver
 * against the fake contact provider. A third checks the folder that Settings prepares. The steps
 * in the database test depend on each other: later assertions rely on the order and the updates
 * made by earlier ones.
 */
package polis.app.callrecorder.pro.storage;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import polis.app.callrecorder.pro.FakeContacts;
import polis.app.callrecorder.pro.TestApp;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseStoresSearchesUpdatesAndDeletes() {
        CallRecordDatabase db = new CallRecordDatabase(context);
        // An empty table yields a blank record with id 0 and a null name, not null.
        CallRecord none = db.getLastRecord();
        assertEquals(0, none.getId());
        assertNull(none.getContactName());

        db.insertRecord(new CallRecord("Bob", "777", "Out", 1L, "b.3gp", 0));
        db.insertRecord(new CallRecord("Ann", "555", "In", 2L, "a.3gp", 0));
        List<CallRecord> all = db.getAllRecords();
        // Ann, inserted second with the later time 2L, comes first, and Bob follows at index 1.
        assertEquals("Ann", all.get(0).getContactName());
        assertEquals("b.3gp", all.get(1).getFileName());
        assertEquals("Ann", db.getLastRecord().getContactName());

        // "77" matches only Bob's number "777", not "555".
        assertEquals(1, db.searchRecords("77").size());
        // The lowercase "bob" finds "Bob", so the search matches the name regardless of case.
        CallRecord bob = db.searchRecords("bob").get(0);
        bob.setLocked(1);
        // updateRecord returns the number of rows changed, here exactly one.
        assertEquals(1, db.updateRecord(bob));
        assertEquals(1, (int) db.getAllRecords().get(1).getLocked());

        db.deleteRecord(db.getLastRecord());
        // With Ann deleted, Bob is the only row and so the last one.
        assertEquals("Bob", db.getLastRecord().getContactName());
        db.recreateTable();
        assertTrue(db.getAllRecords().isEmpty());
        db.close();
    }

    @Test
    public void contactLookupsFallBackAndCloseWhatTheyOpen() {
        FakeContacts.register();
        ContactResolver resolver = new ContactResolver(context);
        assertEquals("Ann", resolver.getContactName("555"));
        // A number with no contact resolves to the text "Unknown" rather than null.
        assertEquals("Unknown", resolver.getContactName("123"));
        // The contact cursor opened for the lookups must be closed once they return.
        assertTrue(FakeContacts.cursor.isClosed());
        assertNotNull(resolver.getContactPhoto("555"));
        // The photo's file descriptor is invalid afterwards, which shows the stream was closed
        // after the photo was read.
        assertFalse(FakeContacts.photo.getFileDescriptor().valid());
    }

    @Test
    public void settingsPreparesRecordingFolder() {
        // settings() runs init, which must create the folder and its ".nomedia" marker.
        File folder = new File(TestApp.settings().getRecordingDirectory());
        assertTrue(folder.isDirectory());
        assertTrue(new File(folder, ".nomedia").exists());
    }
}
