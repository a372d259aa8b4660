/*
 * Read-only content provider for search suggestions. Each query opens a new CallRecordDatabase,
 * which builds the cursor from the request URI alone, so projection, selection and sort order are
 * ignored.
 */
package polis.app.callrecorder.pro.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Answers the search box's suggestion queries with matching contact names and numbers
 */
public class SearchSuggestionProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is prepared up front; the database is opened on each query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return new CallRecordDatabase(getContext()).searchSuggestions(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes are refused: insert, delete and update all throw.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
