/*
 * Looks up a phone number in the device contacts through the PhoneLookup filter URI.
 * getContactName returns the first matching display name, or the localized "unknown" string.
 * getContactPhoto first resolves a contact id, then decodes that contact's photo stream into a
 * Bitmap. It returns null when no photo exists or any step throws.
 */
package polis.app.callrecorder.pro.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.Random;

import polis.app.callrecorder.pro.R;

/**
 * Contact resolver by given phone number
 */
public class ContactResolver {

    private Context context;

    public ContactResolver(Context context) {
        this.context = context;
    }

    /**
     * find corresponding contact id by phone number,
     * a random id if no contact matches
     */
    private int findContactId(String phoneNumber) {
        String encodedNumber = Uri.encode(phoneNumber);
        // Starts as a random int, so a number with no matching contact yields an arbitrary id
        // rather than a fixed sentinel.
        int id = new Random().nextInt();

        ContentResolver contentResolver = context.getContentResolver();
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                encodedNumber);
        Cursor contactLookup = contentResolver.query(contactUri, new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME, BaseColumns._ID}, null, null,
                null);

        // Walks every matching row and keeps the last one's id, so when several contacts share the
        // number, the one returned last wins.
        while (contactLookup.moveToNext()) {
            id = contactLookup.getInt(contactLookup
                    .getColumnIndexOrThrow(BaseColumns._ID));
        }
        contactLookup.close();

        return id;
    }

    /**
     * get corresponding contact name by phone number
     */
    public String getContactName(String phoneNumber) {
        String name = context.getString(R.string.unknown);
        Cursor cursor = null;

        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);

            // With no matching contact the cursor is empty and the localized unknown name is kept.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
        }

        return name;
    }

    /**
     * get corresponding contact photo by phone number
     */
    public Bitmap getContactPhoto(String phoneNumber) {
        Bitmap bitmap = null;

        // A random id from an unmatched number usually points to no contact, so the photo stream
        // is null and no bitmap is decoded.
        int id = findContactId(phoneNumber);

        try {
            // Passing true asks for the high-resolution photo when the contact has one. Any
            // exception leaves bitmap null.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), true);
            if (input != null) {
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }

        } catch (Exception e) {

        }

        return bitmap;
    }
}
