/*
 * Answers contact queries from a fixed table. For a PhoneLookup filter URI it returns only rows
 * whose number equals the last path segment exactly; for any other URI it returns every row. Each
 * row fills the caller's projection with name, number and 1, in that order. The write methods
 * change nothing.
 */
package sk.quanonia.callernotes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's contacts for tests: the phone list, and the lookup of one number. Both queries of
 * the app ask for name, number and has-number, in that order.
 */
public class TestContacts extends ContentProvider {

    /**
     * Numbers are compared verbatim, so "+421900123456" finds jana novakova, while "0900111" would
     * not find Anna.
     */
    public static final String[][] CONTACTS = {{"Anna", "0900 111"}, {"jana novakova", "+421900123456"}};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        boolean lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString());
        // MatrixCursor.addRow throws IllegalArgumentException unless the projection has exactly
        // three columns.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] contact : CONTACTS) {
            if (!lookup || contact[1].equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{contact[0], contact[1], 1});
            }
        }
        return cursor;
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
