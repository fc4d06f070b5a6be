/*
 * Keeps one process-wide contact list in a static field. ContactsLoader writes it, and other code
 * can read it; setContacts stores the reference it is given.
 */
package sk.quanonia.callernotes.contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {

    private static List<ContactsAdapter.Contact> contactList = new ArrayList<>();

    public static void setContacts(List<ContactsAdapter.Contact> contacts) {
        contactList = contacts;
    }

    public static List<ContactsAdapter.Contact> getContacts() {
        return contactList;
    }

}
