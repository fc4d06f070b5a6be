/*
 * Reads every phone row from the device contacts provider on a background thread, sorted by
 * display name ascending, and builds a Contact from each row. It stores the result list in
 * ContactsHelper and then reports "OK" or "NOK" to its listener on the main thread. Read
 * ContactsHelper.getContacts only after the listener reports "OK"; after a failure the shared list
 * keeps its previous contents.
 */
package sk.quanonia.callernotes.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ContactsLoader extends AsyncTask<Void, Void, String> {

    private ContentResolver contentResolver;
    private ContactsLoaderListener listener;

    public ContactsLoader(ContentResolver contentResolver, ContactsLoaderListener listener) {
        this.contentResolver = contentResolver;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Cursor phones = null;
        try {
            String[] projection = new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER
            };
            ArrayList<ContactsAdapter.Contact> contacts = new ArrayList<>();
            // Phone.CONTENT_URI returns one row per phone number, so a person with two numbers
            // yields two Contact entries.
            phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // A null cursor still stores an empty list and reports "OK".
            if (phones != null) {
                while (phones.moveToNext()) {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    ContactsAdapter.Contact contact = new ContactsAdapter.Contact(name, phoneNumber);
                    contacts.add(contact);
                }
                phones.close();
            }
            ContactsHelper.setContacts(contacts);
            return "OK";
        } catch (Exception e) {
            if (phones != null) {
                phones.close();
            }
            return "NOK";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // onPostExecute runs on the main thread, so the listener can update views directly.
        listener.onContactsLoaded(result);
    }

}
