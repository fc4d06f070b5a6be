package sk.quanonia.callernotes;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import java.util.Date;

import sk.quanonia.callernotes.colorpicker.RoundedImageView;
import sk.quanonia.callernotes.contacts.ContactsAdapter;
import sk.quanonia.callernotes.contacts.ContactsHelper;
import sk.quanonia.callernotes.contacts.ContactsLoader;
import sk.quanonia.callernotes.contacts.ContactsLoaderListener;
import sk.quanonia.callernotes.database.Note;

/**
 * Adds a note, or edits or deletes the one whose id comes as NoteUtils.NOTE_ID. The changed note's
 * id goes back to the caller with RESULT_OK.
 */
public class EditActivity extends AppCompatActivity implements QuestionDialogListener, ContactsLoaderListener {

    public static final String REQUEST_FOR_DELETE = "REQUEST_FOR_DELETE";

    /**
     * The colours offered, in the order of R.array.color_names; 0 is the default colour.
     */
    private static final int[] COLORS = {0, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE, Color.BLACK};

    AppCompatAutoCompleteTextView personFullNameEdit;
    TextInputEditText personPhoneNumberEdit;
    TextInputEditText noteTextEdit;
    Button clearNoteTextBtn;
    Button clearNameBtn;
    Button clearPhoneNumberBtn;
    Button phoneBookBtn;
    RoundedImageView colorPickerNoteBackground;
    RoundedImageView colorPickerNoteText;
    LinearLayout llColorPickerNoteBackground;
    LinearLayout llColorPickerNoteText;
    CheckBox oneTimeCheck;

    /**
     * The stored note being edited, or null for a new one.
     */
    private Note note;
    private int backgroundColorId;
    private int textColorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Settings.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        note = NoteUtils.getNote(getIntent().getLongExtra(NoteUtils.NOTE_ID, NoteUtils.WRONG_NOTE_ID));
        if (note != null) {
            personFullNameEdit.setText(note.getCallerFullName(), false);
            personPhoneNumberEdit.setText(note.getCallerPhoneNumber());
            noteTextEdit.setText(note.getNoteText());
            backgroundColorId = note.getBackgroundColorId();
            textColorId = note.getTextColorId();
            oneTimeCheck.setChecked(note.isOnetime());
        }
        showColor(colorPickerNoteBackground, backgroundColorId);
        showColor(colorPickerNoteText, textColorId);

        llColorPickerNoteBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickColor(colorPickerNoteBackground);
            }
        });
        llColorPickerNoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickColor(colorPickerNoteText);
            }
        });

        // A picked suggestion fills both the name and the number.
        personFullNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsAdapter.Contact contact = (ContactsAdapter.Contact) parent.getItemAtPosition(position);
                personFullNameEdit.setText(contact.getName(), false);
                personPhoneNumberEdit.setText(contact.getPhoneNumber());
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            new ContactsLoader(getContentResolver(), this).execute();
        }

        if (note != null && getIntent().getBooleanExtra(REQUEST_FOR_DELETE, false)) {
            askQuestion(R.string.delete_note_title, R.string.delete_note_message, DialogType.DELETE_NOTE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_save).setEnabled(isSaveAllowed());
        menu.findItem(R.id.action_delete).setVisible(note != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            saveNote(true);
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            askQuestion(R.string.delete_note_title, R.string.delete_note_message, DialogType.DELETE_NOTE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save is allowed with a note text and a name or a number.
     */
    private boolean isSaveAllowed() {
        return noteTextEdit.length() > 0 && (personFullNameEdit.length() > 0 || personPhoneNumberEdit.length() > 0);
    }

    void onTextChangeListener(Editable editable) {
        invalidateOptionsMenu();
    }

    void clearNoteTextBtnClick(View view) {
        noteTextEdit.setText("");
    }

    void clearNameBtnClick(View view) {
        personFullNameEdit.setText("");
    }

    void clearPhoneNumberBtnClick(View view) {
        personPhoneNumberEdit.setText("");
    }

    /**
     * Shows every loaded contact as the name field's drop-down.
     */
    void phoneBookBtnClick(View view) {
        setContactsAdapter();
        personFullNameEdit.showDropDown();
    }

    @Override
    public void onContactsLoaded(String result) {
        if ("OK".equals(result)) {
            setContactsAdapter();
        }
    }

    private void setContactsAdapter() {
        personFullNameEdit.setAdapter(new ContactsAdapter(this, R.layout.contacts_dropdown_item_row, ContactsHelper.getContacts()));
    }

    private void pickColor(final ImageView swatch) {
        new AlertDialog.Builder(this)
                .setItems(R.array.color_names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (swatch == colorPickerNoteBackground) {
                            backgroundColorId = COLORS[which];
                        } else {
                            textColorId = COLORS[which];
                        }
                        showColor(swatch, COLORS[which]);
                    }
                })
                .show();
    }

    /**
     * The default colour (0) shows as grey.
     */
    private void showColor(ImageView swatch, int color) {
        swatch.setImageDrawable(new ColorDrawable(color != 0 ? color : Color.GRAY));
    }

    /**
     * A new note equal to an activated one is saved only after the DUPLICATE_NOTE question.
     */
    private void saveNote(boolean checkDuplicate) {
        Note edited = note != null ? note : new Note();
        edited.setCallerFullName(personFullNameEdit.getText().toString());
        edited.setCallerPhoneNumber(personPhoneNumberEdit.getText().toString());
        edited.setNoteText(noteTextEdit.getText().toString());
        edited.setBackgroundColorId(backgroundColorId);
        edited.setTextColorId(textColorId);
        edited.setOnetime(oneTimeCheck.isChecked());
        edited.setLastEdited(new Date());
        edited.setActivated(true);
        if (checkDuplicate && note == null && NoteUtils.getActivatedNotes().contains(edited)) {
            askQuestion(R.string.duplicate_note_title, R.string.duplicate_note_message, DialogType.DUPLICATE_NOTE);
            return;
        }
        edited.save();
        finishWithNote(edited);
    }

    private void finishWithNote(Note changed) {
        setResult(RESULT_OK, new Intent().putExtra(NoteUtils.NOTE_ID, changed.getId()));
        finish();
    }

    private void askQuestion(int titleId, int messageId, DialogType dialogType) {
        QuestionDialog.createInstance(this, titleId, messageId, dialogType)
                .show(getSupportFragmentManager(), dialogType.name());
    }

    @Override
    public void onYes(DialogType dialogType) {
        if (dialogType == DialogType.DUPLICATE_NOTE) {
            saveNote(false);
        } else if (dialogType == DialogType.DELETE_NOTE) {
            note.delete();
            finishWithNote(note);
        }
    }

    @Override
    public void onNo(DialogType dialogType) {
    }
}
