/*
 * Shows the note for a call. It resolves the contact name for the number, asks NoteUtils.getNote
 * for a matching note and starts FloatingWindow with the note text, the id and two colours; a note
 * colour equal to Settings.WRONG_COLOR_ID is replaced by the colour from preferences.
 * PhoneStateReceiver uses the one-argument form, and NotificationListener calls the three-argument
 * form directly.
 */
package sk.quanonia.callernotes.calls;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import sk.quanonia.callernotes.AndroidVersion;
import sk.quanonia.callernotes.NoteUtils;
import sk.quanonia.callernotes.Settings;
import sk.quanonia.callernotes.database.Note;

public class CallUtils {

    public static void showNote(Context context, String incomingNumber, String contactName) {
        Note userNote = NoteUtils.getNote(incomingNumber, contactName);
        if (userNote != null) {
            Intent serviceIntent = new Intent(context, FloatingWindow.class);
            serviceIntent.putExtra(FloatingWindow.MESSAGE, userNote.getNoteText());
            // A note whose colour id is WRONG_COLOR_ID is sent the preference colour instead, so
            // each note either keeps its own colour or gets the user's default.
            serviceIntent.putExtra(Settings.PREF_NOTE_BACKGROUND_COLOR, chooseBackgroundColor(userNote.getBackgroundColorId(), context));
            serviceIntent.putExtra(Settings.PREF_NOTE_TEXT_COLOR, chooseTextColor(userNote.getTextColorId(), context));
            serviceIntent.putExtra(NoteUtils.NOTE_ID, userNote.getId());
            if (AndroidVersion.isOreoOrHigher()) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

    public static void showNote(Context context, String incomingNumber) {
        // The contact name is null when no contact matches or the lookup fails, and
        // NoteUtils.getNote then receives null as the name.
        showNote(context, incomingNumber, getContactName(incomingNumber, context));
    }

    private static String getContactName(String phoneNumber, Context context) {
        try {
            String displayName = "";
            //Define the columns that we want the query to return
            final String[] projection = new String[]{
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup.NUMBER,
                    ContactsContract.PhoneLookup.HAS_PHONE_NUMBER
            };

            // The number is URI-encoded before it is appended to the PhoneLookup filter URI, so
            // characters such as + or # do not break the path.
            final Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            final Cursor cursor = context.getContentResolver().query(contactUri, projection, null, null, null);

            //If the cursor returned is valid, get the contact name
            if (cursor != null) {
                // Only the first row is read; when several contacts share the number, the row the
                // provider returns first supplies the name.
                if (cursor.moveToFirst()) {
                    final int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    displayName = cursor.getString(nameIndex);
                }
                cursor.close();
            }
            // An empty name, no matching row and a null cursor all give null rather than an empty
            // string.
            if (!displayName.equals("")) {
                return displayName;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when contacts permission is missing, is
            // logged and the method falls through to return null.
            Log.e("getContactName()", e.getMessage());
        }
        return null;
    }

    // Choose BackgroundColor from preferences in case of using note default color
    private static int chooseBackgroundColor(int color, Context context) {
        if (color == Settings.WRONG_COLOR_ID) {
            return Settings.getNoteBackogroundColor(context);
        } else {
            return color;
        }
    }

    // Choose TextColor from preferences in case of using note default color
    private static int chooseTextColor(int color, Context context) {
        if (color == Settings.WRONG_COLOR_ID){
            return Settings.getNoteTextColor(context);
        } else {
            return color;
        }
    }
}
