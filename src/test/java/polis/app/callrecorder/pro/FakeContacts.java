/*
 * Contacts provider for the tests, installed under the contacts authority by register. query
 * answers a lookup whose last path segment is 555 with one row, and openAssetFile writes and
 * serves a PNG for contact 7's display photo. Each cursor and each photo descriptor handed out is
 * kept in a static field so a test can inspect it later.
 */
package polis.app.callrecorder.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's contacts provider as a test's input: one contact, "Ann", number 555, with a photo. */
public class FakeContacts extends ContentProvider {

    /** The last cursor and photo handed out, so that a test can see whether the reader closed them. */
    public static Cursor cursor;
    public static ParcelFileDescriptor photo;

    /**
     * This must run before the code under test resolves contacts, so that the resolver finds this
     * provider.
     */
    public static void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(FakeContacts.class).create(info);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor matches = new MatrixCursor(projection);
        if ("555".equals(uri.getLastPathSegment())) {
            // A one-column projection gets just the name. Any other projection gets the name and
            // id 7, the contact whose photo openAssetFile serves.
            matches.addRow(projection.length == 1 ? new Object[]{"Ann"} : new Object[]{"Ann", 7});
        }
        // Any other number yields an empty cursor with the requested columns.
        return cursor = matches;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Only contact 7's display photo exists; any other path fails as a missing file would.
        if (!uri.getPath().equals("/contacts/7/display_photo")) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), "photo.png");
        // A transparent 4 by 4 bitmap is written as PNG, and the quality value of 100 has no
        // effect for PNG.
        try (FileOutputStream png = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        photo = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The descriptor covers the whole file: start 0 and unknown length.
        return new AssetFileDescriptor(photo, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
