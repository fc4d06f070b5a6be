/*
 * Receives the contact loader's result, either "OK" or "NOK".
 */
package sk.quanonia.callernotes.contacts;

public interface ContactsLoaderListener {

    void onContactsLoaded(String result);

}
