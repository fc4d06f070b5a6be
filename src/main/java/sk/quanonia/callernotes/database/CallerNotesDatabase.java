/*
 * Declares the DBFlow database at schema version 3, along with two migrations for the Note table.
 * Version 2 adds an integer onetime column, and version 3 sets onetime to false on every existing
 * row. DBFlow runs the migrations above the installed version, up to VERSION, in version order.
 */
package sk.quanonia.callernotes.database;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@Database(name = CallerNotesDatabase.NAME, version = CallerNotesDatabase.VERSION)
public class CallerNotesDatabase {

    public static final String NAME = "CallerNotesDatabase";
    public static final int VERSION = 3;

    @Migration(version = 2, database = CallerNotesDatabase.class)
    public static class Migration2 extends AlterTableMigration<Note> {

        public Migration2(Class<Note> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The column is added without a default, so rows that already exist hold NULL in it
            // until Migration3 runs.
            addColumn(SQLiteType.INTEGER, "onetime");
        }

    }

    @Migration(version = 3, database = CallerNotesDatabase.class)
    public static class Migration3 extends BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            // SQLite stores booleans as integers, so this writes 0 into every row, including the
            // NULLs left by Migration2.
            SQLite.update(Note.class).set(Note_Table.onetime.eq(false)).execute(database);
        }

    }

}
