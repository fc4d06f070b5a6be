/*
 * Callback that a row calls with its bound note on each click.
 */
package sk.quanonia.callernotes;

import sk.quanonia.callernotes.database.Note;

public interface NoteClickListener {

    void onNoteClick(Note note);

}
