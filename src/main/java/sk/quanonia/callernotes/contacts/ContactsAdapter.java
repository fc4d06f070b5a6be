/*
 * Backs a contact dropdown with two lists: a shown list that rows are drawn from and a full list
 * that searches run against. Both getView and getDropDownView fill the same row layout through one
 * helper, which puts each contact's name and number into it. Its filter keeps the contacts whose
 * normalized, lowercased name contains the normalized, lowercased query. Android's Filter runs
 * performFiltering on a worker thread and then passes the result to publishResults, which replaces
 * the shown list and notifies the list's observers.
 */
package sk.quanonia.callernotes.contacts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.quanonia.callernotes.R;
import sk.quanonia.callernotes.Utils;

public class ContactsAdapter extends ArrayAdapter<ContactsAdapter.Contact> {

    /**
     * The list that rows are drawn from; every filter result replaces it, and it becomes null
     * after filtering with a null constraint.
     */
    private List<Contact> contacts;
    /**
     * The unfiltered list that every search runs against, so narrowing a query never loses
     * contacts.
     */
    private List<Contact> contactsAll;
    private Context context;

    public ContactsAdapter(@NonNull Context context, int layoutResourceId, @NonNull List<Contact> objects) {
        super(context, layoutResourceId, objects);
        // Separate copies, so replacing `contacts` with a filter result leaves the search source
        // untouched.
        this.contacts = new ArrayList<>(objects);
        this.contactsAll = new ArrayList<>(objects);
        this.context = context;
    }

    @Nullable
    @Override
    public Contact getItem(int position) {
        // Treats a null list as empty, so no items are reported after a null-constraint filter.
        if (contacts == null) {
            return null;
        }
        return contacts.get(position);
    }

    @Override
    public int getCount() {
        if (contacts == null) {
            return 0;
        }
        return contacts.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id refers to a different contact after each filter.
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses a recycled row when one is given and inflates a new one otherwise.
     */
    private View getCustomView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.contacts_dropdown_item_row, parent, false);
        }
        // With an empty list, the row is returned without binding any contact data.
        if (contacts.size() <= 0) {
            return row;
        }
        Contact item = getItem(position);
        TextView contactName = row.findViewById(R.id.contact_dropdown_name);
        TextView contactNumber = row.findViewById(R.id.contact_dropdown_number);
        contactName.setText(item.getName());
        contactNumber.setText(item.getPhoneNumber());
        return row;
    }


    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on every call and reads the adapter's fields directly.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Contact> suggestions = new ArrayList<>();
                // The query is lowercased before normalizing, while names are normalized before
                // lowercasing, so both sides end up in comparable form.
                String stringToSearch = constraint != null
                        ? Utils.normalizeString(constraint.toString().toLowerCase()) : null;
                if (contactsAll == null) {
                    contactsAll = contacts;
                }
                // A null constraint leaves values null and count 0, so publishResults clears the
                // shown list to null.
                if (constraint != null) {
                    if (contactsAll != null && contactsAll.size() > 0) {
                        for (Contact contact : contactsAll) {
                            String comparedName = Utils.normalizeString(contact.getName()).toLowerCase();
                            // This is a substring match anywhere in the name: the query "an"
                            // matches a contact whose normalized lowercase name is "jana".
                            if (comparedName.contains(stringToSearch)) {
                                suggestions.add(contact);
                            }
                        }
                    }
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Casts the result list back, which also takes a null value when the constraint
                // was null.
                contacts = (ArrayList<Contact>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A plain, mutable pair of a display name and a phone number.
     */
    public static class Contact {

        private String name;
        private String phoneNumber;

        public Contact(String name, String phoneNumber) {
            this.name = name;
            this.phoneNumber = phoneNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

    }

}
