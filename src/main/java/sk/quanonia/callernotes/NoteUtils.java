/*
 * Reads activated notes from the database with DBFlow and finds a note by caller name, phone
 * number or id. Every lookup except the one by id runs the activated-notes query again and scans
 * it, newest edit first, so the first match is always the most recently edited note.
 * getNote(number, name) tries the name first and falls back to the number.
 */
package sk.quanonia.callernotes;

import android.telephony.PhoneNumberUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sk.quanonia.callernotes.database.Note;
import sk.quanonia.callernotes.database.Note_Table;

public class NoteUtils {

    public static final String NOTE_ID = "NOTE_ID";

    /**
     * Sentinel id. getNote(long) returns null for it without querying.
     */
    public static final long WRONG_NOTE_ID = -1;

    /**
     * Activated notes, most recently edited first, as the note list shows them.
     */
    public static List<Note> getActivatedNotes() {
        return SQLite.select().from(Note.class)
                .where(Note_Table.activated.eq(true))
                .orderBy(Note_Table.lastEdited, false)
                .queryList();
    }

    /**
     * The containsKey check keeps the first note seen for each name, which is the most recently
     * edited one, because the query orders by lastEdited descending.
     */
    public static Map<String, Note> getMapWithNameAsKey() {
        List<Note> notes = getActivatedNotes();
        Map<String, Note> noteMap = new HashMap<>();
        for (Note n : notes) {
            if (!noteMap.containsKey(n.getCallerFullName())) {
                noteMap.put(n.getCallerFullName(), n);
            }
        }
        return noteMap;
    }

    public static Map<String, Note> getMapWithNumberAsKey() {
        List<Note> notes = getActivatedNotes();
        Map<String, Note> noteMap = new HashMap<>();
        for (Note n : notes) {
            if (!noteMap.containsKey(n.getCallerPhoneNumber())) {
                noteMap.put(n.getCallerPhoneNumber(), n);
            }
        }
        return noteMap;
    }

    public static Note getNoteByPhoneNumber(String phoneNumber) {
        List<Note> notes = getActivatedNotes();
        for (Note n : notes) {
            // PhoneNumberUtils.compare matches numbers loosely, so numbers written in different
            // formats can match where the strings are not equal.
            if (PhoneNumberUtils.compare(n.getCallerPhoneNumber(), phoneNumber)) {
                return n;
            }
        }
        return null;
    }

    /**
     * Uppercases, removes spaces, splits accented letters into base letter plus combining mark
     * with NFD, then drops the marks. For example, "Čaj Pán" gives "ČAJPÁN", then "CAJPAN".
     */
    private static String normalizeString(String s) {
        String result = s.toUpperCase().replaceAll(" ", "");
        return Normalizer.normalize(result, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    public static Note getNoteByContactName(String contactName) {
        List<Note> notes = getActivatedNotes();
        for (Note n : notes) {
            String noteFullName = normalizeString(n.getCallerFullName());
            contactName = normalizeString(contactName);
            // Names match regardless of case, spaces and accents. Only equal results count; one
            // name that contains another does not match.
            if (noteFullName.equals(contactName)) {
                return n;
            }
        }
        return null;
    }

    /**
     * A non-empty name is tried first. When no note has that name, the phone number decides.
     */
    public static Note getNote(String number, String name) {
        Note n = null;
        if (name != null && name.length() > 0) {
            n = NoteUtils.getNoteByContactName(name);
        }
        if (n != null) {
            return n;
        }
        return NoteUtils.getNoteByPhoneNumber(number);
    }

    /**
     * Returns null for the sentinel and when no row has the id.
     */
    public static Note getNote(long id) {
        if (id == WRONG_NOTE_ID) {
            return null;
        }
        return SQLite.select().from(Note.class)
                .where(Note_Table.id.eq(id))
                .querySingle();
    }
}
