/*
 * Holds the four text views of one note row, which ButterKnife binds, and bind fills them from a
 * note. A click goes to both the note listener and the multiselect listener. A long click goes
 * only to the multiselect listener and gives haptic feedback. Each event wraps the last bound note
 * and the touched view in a new MultiselectItem.
 */
package sk.quanonia.callernotes;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;

import sk.quanonia.callernotes.database.Note;

public class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.txtFullName)
    TextView txtFullName;
    @BindView(R.id.txtPhoneNumber)
    TextView txtPhoneNumber;
    @BindView(R.id.txtNoteText)
    TextView txtNoteText;
    @BindView(R.id.txtLastEdited)
    TextView txtLastEdited;
    /**
     * The note last bound. Click events report it, so a row is only reliable after bind has run.
     */
    private Note note;
    private NoteClickListener noteClickListener;
    private NoteAdapter.MultiselectListener multiselectListener;
    private SimpleDateFormat simpleDateFormat;

    public NoteViewHolder(View v, NoteClickListener noteClickListener, NoteAdapter.MultiselectListener multiselectListener) {
        super(v);
        ButterKnife.bind(this, v);
        this.noteClickListener = noteClickListener;
        this.multiselectListener = multiselectListener;
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        // Built once per holder from the device's date format setting, so bind does not create a
        // formatter for every row.
        simpleDateFormat = (SimpleDateFormat) DateFormat.getDateFormat(txtLastEdited.getContext());
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public void bind(Note note) {
        txtFullName.setText(note.getCallerFullName());
        txtPhoneNumber.setText(note.getCallerPhoneNumber());
        txtNoteText.setText(note.getNoteText());
        // The formatter is date-only, so the time of the edit is not shown.
        txtLastEdited.setText(simpleDateFormat.format(note.getLastEdited()));
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        noteClickListener.onNoteClick(note);
        multiselectListener.onRowClicked(new MultiselectItem(note, v));
    }

    @Override
    public boolean onLongClick(View view) {
        multiselectListener.onRowLongClicked(new MultiselectItem(note, view));
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the long press, so a click is not reported as well.
        return true;
    }
}
