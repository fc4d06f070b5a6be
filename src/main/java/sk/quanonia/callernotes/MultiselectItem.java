package sk.quanonia.callernotes;

import android.view.View;

import sk.quanonia.callernotes.database.Note;

/**
 * A selected row: its note and the row view whose activated state marks it.
 */
public class MultiselectItem {

    private Note note;
    private View view;

    public MultiselectItem(Note note, View view) {
        this.note = note;
        this.view = view;
    }

    public Note getNote() {
        return note;
    }

    public View getView() {
        return view;
    }
}
