/*
 * Robolectric tests check that the app's DBFlow database saves, updates, reads and deletes Note
 * and NotePosition rows and ends at schema version 3. The first test works on a newly opened
 * database. The second test builds an older file by hand with plain SQLite, with no onetime column
 * and user_version 1, then re-initializes FlowManager so the next open upgrades it. The version
 * helper reads the schema version through the same database the Note table uses.
 */
package sk.quanonia.callernotes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import sk.quanonia.callernotes.NoteUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void freshDatabaseIsVersion3AndKeepsNotesAndPosition() {
        Note note = new Note("Anna", "0900", "text", true, 1, 2, true);
        // A fixed timestamp lets the read-back compare exactly with equals.
        note.setLastEdited(new Date(1000));
        note.save();
        // The first save inserts, and the id the database assigns is copied back into the model,
        // so a positive id shows the insert happened.
        assertTrue(note.getId() > 0);
        note.setNoteText("changed");
        // A second save of the same id must update in place; the row count of 1 below shows no
        // duplicate was inserted.
        note.save();

        Note stored = NoteUtils.getNote(note.getId());
        assertEquals("changed", stored.getNoteText());
        assertTrue(stored.isOnetime());
        assertEquals(new Date(1000), stored.getLastEdited());
        assertEquals(1, SQLite.select().from(Note.class).queryList().size());
        // SQLiteOpenHelper keeps the schema version in user_version, so 3 means the database was
        // opened at version 3.
        assertEquals(3, version());

        new NotePosition(10, 20).save();
        NotePosition position = SQLite.select().from(NotePosition.class).querySingle();
        position.setxPosition(30);
        // Saving a fetched position must overwrite its row, not add one; the count and the x value
        // below check both.
        position.save();
        assertEquals(1, SQLite.select().from(NotePosition.class).queryList().size());
        assertEquals(30, SQLite.select().from(NotePosition.class).querySingle().getxPosition());

        stored.delete();
        // getNote gives null once the row is gone.
        assertNull(NoteUtils.getNote(note.getId()));
    }

    @Test
    public void version1DatabaseIsUpgradedByMigration2And3() {
        Context context = RuntimeEnvironment.getApplication();
        // The file is written without DBFlow, so it looks like one left at schema version 1, with
        // a Note table that lacks the onetime column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("CallerNotesDatabase.db"), null);
        old.execSQL("CREATE TABLE `Note`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `callerFullName` TEXT, `callerPhoneNumber` TEXT, "
                + "`noteText` TEXT, `lastEdited` INTEGER, `activated` INTEGER, `backgroundColorId` INTEGER, `textColorId` INTEGER)");
        old.execSQL("INSERT INTO `Note` VALUES (5, 'Old', '0911', 'kept', 0, 1, 0, 0)");
        // On the next open SQLiteOpenHelper sees version 1, below the current version, and calls
        // onUpgrade instead of onCreate.
        old.setVersion(1);
        old.close();
        // Re-initializing makes DBFlow open the file again, so the upgrade runs on the next query
        // instead of reusing a connection opened before the file was written.
        FlowManager.init(context);

        Note note = NoteUtils.getNote(5);
        assertEquals("kept", note.getNoteText());
        assertFalse(note.isOnetime());
        // The raw column is read so the check sees the stored value itself: the upgraded row must
        // hold 0, not NULL.
        try (Cursor cursor = FlowManager.getDatabaseForTable(Note.class).getWritableDatabase()
                .rawQuery("SELECT `onetime` FROM `Note`", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(0, cursor.getInt(0));
            assertFalse(cursor.isNull(0));
        }
        assertEquals(3, version());
        // Version 1 had no NotePosition table, so saving and reading a position shows the upgrade
        // created it.
        new NotePosition(1, 2).save();
        assertEquals(2, SQLite.select().from(NotePosition.class).querySingle().getyPosition());
    }

    private static int version() {
        try (Cursor cursor = FlowManager.getDatabaseForTable(Note.class).getWritableDatabase().rawQuery("PRAGMA user_version", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
