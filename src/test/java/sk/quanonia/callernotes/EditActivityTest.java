package sk.quanonia.callernotes;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;

import sk.quanonia.callernotes.database.Note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    @Test
    public void addsNote() {
        EditActivity activity = start(new Intent());
        fill(activity, "Eva", "0905", "hello");
        activity.llColorPickerNoteBackground.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        activity.oneTimeCheck.setChecked(true);
        assertTrue(menu(activity, R.id.action_save));

        Note note = NoteUtils.getNote(shadowOf(activity).getResultIntent().getLongExtra(NoteUtils.NOTE_ID, -1));
        assertEquals("hello", note.getNoteText());
        assertEquals(Color.RED, note.getBackgroundColorId());
        assertEquals(0, note.getTextColorId());
        assertTrue(note.isOnetime() && note.isActivated());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsStoredNote() {
        Note stored = store("Eva", "0905", "old");
        EditActivity activity = start(new Intent().putExtra(NoteUtils.NOTE_ID, stored.getId()));
        assertEquals("Eva", activity.personFullNameEdit.getText().toString());
        activity.noteTextEdit.setText("new");
        menu(activity, R.id.action_save);

        assertEquals(1, SQLite.select().from(Note.class).queryList().size());
        assertEquals("new", NoteUtils.getNote(stored.getId()).getNoteText());
        assertEquals(stored.getId(), shadowOf(activity).getResultIntent().getLongExtra(NoteUtils.NOTE_ID, -1));
    }

    @Test
    public void duplicateIsSavedOnlyAfterYes() {
        store("Eva", "0905", "same");
        EditActivity activity = start(new Intent());
        fill(activity, "Eva", "0905", "same");
        menu(activity, R.id.action_save);
        assertEquals(1, SQLite.select().from(Note.class).queryList().size());
        assertFalse(activity.isFinishing());

        answerYes(activity, DialogType.DUPLICATE_NOTE);
        assertEquals(2, SQLite.select().from(Note.class).queryList().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveNeedsTextAndNameOrNumber() {
        EditActivity activity = start(new Intent());
        fill(activity, "Eva", "", "");
        assertFalse(menu(activity, R.id.action_save));
        fill(activity, "", "", "text");
        assertFalse(menu(activity, R.id.action_save));
        assertEquals(0, SQLite.select().from(Note.class).queryList().size());
        fill(activity, "", "0905", "text");
        assertTrue(menu(activity, R.id.action_save));
        assertEquals(1, SQLite.select().from(Note.class).queryList().size());
    }

    @Test
    public void deleteAsksFirst() {
        Note stored = store("Eva", "0905", "text");
        Intent intent = new Intent().putExtra(NoteUtils.NOTE_ID, stored.getId());
        EditActivity activity = start(intent);
        assertNull(question(activity, DialogType.DELETE_NOTE));
        menu(activity, R.id.action_delete);
        assertNotNull(question(activity, DialogType.DELETE_NOTE));
        assertNotNull(NoteUtils.getNote(stored.getId()));

        activity = start(intent.putExtra(EditActivity.REQUEST_FOR_DELETE, true));
        answerYes(activity, DialogType.DELETE_NOTE);
        assertNull(NoteUtils.getNote(stored.getId()));
        assertEquals(stored.getId(), shadowOf(activity).getResultIntent().getLongExtra(NoteUtils.NOTE_ID, -1));
    }

    @Test
    public void pickedContactFillsNameAndNumber() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditActivity activity = start(new Intent());
        activity.phoneBookBtn.performClick();
        idle();
        activity.personFullNameEdit.setListSelection(1);
        activity.personFullNameEdit.performCompletion();
        idle();

        assertEquals(TestContacts.CONTACTS[1][0], activity.personFullNameEdit.getText().toString());
        assertEquals(TestContacts.CONTACTS[1][1], activity.personPhoneNumberEdit.getText().toString());
    }

    private static EditActivity start(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Note store(String name, String number, String text) {
        Note note = new Note(name, number, text, true, 0, 0, false);
        note.setLastEdited(new Date());
        note.save();
        return note;
    }

    private static void fill(EditActivity activity, String name, String number, String text) {
        activity.personFullNameEdit.setText(name);
        activity.personPhoneNumberEdit.setText(number);
        activity.noteTextEdit.setText(text);
        idle();
    }

    /**
     * Taps a toolbar action as a user would; a disabled action does nothing and gives false.
     */
    private static boolean menu(EditActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        boolean done = toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
        return done;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static QuestionDialog question(EditActivity activity, DialogType type) {
        return (QuestionDialog) activity.getSupportFragmentManager().findFragmentByTag(type.name());
    }

    private static void answerYes(EditActivity activity, DialogType type) {
        ((AlertDialog) question(activity, type).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
