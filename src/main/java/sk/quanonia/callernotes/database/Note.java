/*
 * DBFlow model for a caller note. Each instance is one table row holding the caller's name and
 * number, the note text, an activation flag, the last-edit time, two color ids and a one-time
 * flag, with an auto-incremented id. equals and hashCode both use only the name, number and text.
 * As a result, notes that differ in id, colors or flags still count as equal and hash alike.
 */
package sk.quanonia.callernotes.database;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.Objects;

@Table(database = CallerNotesDatabase.class)
public class Note extends BaseModel {

    /**
     * Marker value for "no id". SQLite autoincrement ids are positive, so a stored note can never
     * carry it.
     */
    public static final long INVALID_ID = -1;

    /**
     * New instances hold 0 here until DBFlow fills in the id assigned by the insert.
     */
    @PrimaryKey(autoincrement = true)
    long id;

    String callerFullName;
    String callerPhoneNumber;
    String noteText;

    boolean activated;

    Date lastEdited;

    int backgroundColorId;
    int textColorId;

    /**
     * Migration 2 added this column, and migration 3 reset every existing row to false.
     */
    boolean onetime;

    /**
     * DBFlow builds instances through this no-arg constructor; lastEdited starts as the current
     * time.
     */
    public Note() {
        this.lastEdited = new Date();
    }

    /**
     * Unlike the no-arg constructor, this one leaves lastEdited null and id at 0.
     */
    public Note(String callerFullName, String callerPhoneNumber, String noteText, boolean activated,
                int backgroundColorId, int textColorId, boolean onetime) {
        this.callerFullName = callerFullName;
        this.callerPhoneNumber = callerPhoneNumber;
        this.noteText = noteText;
        this.activated = activated;
        this.backgroundColorId = backgroundColorId;
        this.textColorId = textColorId;
        this.onetime = onetime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCallerFullName() {
        return callerFullName;
    }

    public void setCallerFullName(String callerFullName) {
        this.callerFullName = callerFullName;
    }

    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    public void setCallerPhoneNumber(String callerPhoneNumber) {
        this.callerPhoneNumber = callerPhoneNumber;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public Date getLastEdited() {
        return lastEdited;
    }

    public void setLastEdited(Date lastEdited) {
        this.lastEdited = lastEdited;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }

    public boolean isOnetime() {
        return onetime;
    }

    public void setOnetime(boolean onetime) {
        this.onetime = onetime;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal notes always get equal
        // hashes.
        return Objects.hash(callerFullName, callerPhoneNumber, noteText);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof Note)) {
            return false;
        } else {
            Note comparedNote = (Note) obj;
            // Objects.equals treats two null fields as matching, so two notes with a null number
            // and identical other fields are equal.
            return Objects.equals(callerFullName, comparedNote.callerFullName)
                    && Objects.equals(callerPhoneNumber, comparedNote.callerPhoneNumber)
                    && Objects.equals(noteText, comparedNote.noteText);
        }
    }

    @Override
    public String toString() {
        return "Note{" +
                "id=" + id +
                ", callerFullName='" + callerFullName + '\'' +
                ", callerPhoneNumber='" + callerPhoneNumber + '\'' +
                ", noteText='" + noteText + '\'' +
                ", lastEdited=" + lastEdited +
                ", activated=" + activated +
                ", backgroundColorId=" + backgroundColorId +
                ", textColorId=" + textColorId +
                ", onetime=" + onetime +
                '}';
    }
}
