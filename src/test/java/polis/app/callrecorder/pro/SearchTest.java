/*
 * Robolectric tests of searching records. A search intent sent to the running activity filters the
 * record list by number. The suggestion provider answers a name query with data that, sent back as
 * a search, lists that contact's records.
 */
package polis.app.callrecorder.pro;

import static org.junit.Assert.*;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import polis.app.callrecorder.pro.storage.CallRecord;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Counts search requests so a test can see that the action bar's search button starts one.
     */
    public static class SearchingActivity extends MainActivity {
        int searches;

        @Override
        public boolean onSearchRequested() {
            searches++;
            return super.onSearchRequested();
        }
    }

    /**
     * Delivers the intent to the running activity, lets queued work finish, and returns the phone
     * numbers of the list's items in adapter order.
     */
    static List<String> shown(ActivityController<? extends MainActivity> controller, Intent search) {
        controller.newIntent(search);
        TestApp.idle();
        Adapter adapter = ((ListView) controller.get().findViewById(R.id.recordList)).getAdapter();
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(((CallRecord) adapter.getItem(i)).getPhoneNumber());
        }
        return numbers;
    }

    @Test
    public void searchShowsMatchingRecords() throws Exception {
        TestApp.record("Ann", "555", "In", 2L, 0);
        TestApp.record("Bob", "777", "In", 1L, 0);
        ActivityController<SearchingActivity> controller = TestApp.start(SearchingActivity.class);
        controller.get().getActionBar().getCustomView().findViewById(R.id.search).performClick();
        assertEquals(1, controller.get().searches);

        Intent search = new Intent(Intent.ACTION_SEARCH);
        // The query 77 matches only Bob's 777, and zzz matches nothing. putExtra replaces the
        // query on the same intent.
        assertEquals(Arrays.asList("777"), shown(controller, search.putExtra(SearchManager.QUERY, "77")));
        assertEquals(Arrays.asList(), shown(controller, search.putExtra(SearchManager.QUERY, "zzz")));
    }

    @Test
    public void suggestionsAnswerAndOpenContact() throws Exception {
        TestApp.record("Ann", "555", "In", 3L, 0);
        TestApp.record("Bob", "777", "In", 2L, 0);
        TestApp.record("Ann", "556", "In", 1L, 0);
        ActivityController<MainActivity> controller = TestApp.start();

        Cursor cursor = controller.get().getContentResolver().query(
                Uri.parse("content://polis.app.callrecorder.pro.suggestions/search_suggest_query/an"), null, null, null, null);
        // The last path segment, an, gives two suggestion rows, and the first is Ann with 555.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ann", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("555", cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        String data = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA));
        cursor.close();

        Intent chosen = new Intent(Intent.ACTION_SEARCH).setData(Uri.parse(data));
        // The first suggestion's intent data, sent back as the search data, lists both of Ann's
        // numbers, 555 then 556.
        assertEquals(Arrays.asList("555", "556"), shown(controller, chosen));
    }
}
