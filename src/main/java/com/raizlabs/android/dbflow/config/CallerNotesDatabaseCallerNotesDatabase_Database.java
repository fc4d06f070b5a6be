/*
 * Registers the caller-notes database with DBFlow at schema version 3. The constructor adds the
 * table adapters for note positions and notes and a migration for each of versions 2 and 3. The
 * overrides name the database, tie it to its annotated class, and turn off foreign keys,
 * consistency checks and backups.
 */
package com.raizlabs.android.dbflow.config;

import sk.quanonia.callernotes.database.CallerNotesDatabase;
import sk.quanonia.callernotes.database.Note;
import sk.quanonia.callernotes.database.NotePosition_Table;
import sk.quanonia.callernotes.database.Note_Table;

public final class CallerNotesDatabaseCallerNotesDatabase_Database
    extends DatabaseDefinition {
  public CallerNotesDatabaseCallerNotesDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new NotePosition_Table(this), holder);
    addModelAdapter(new Note_Table(holder, this), holder);
    // Each migration is keyed by the version it upgrades to, so both steps of the version 3 schema
    // are available.
    addMigration(3, new CallerNotesDatabase.Migration3());
    addMigration(2, new CallerNotesDatabase.Migration2(Note.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return CallerNotesDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "CallerNotesDatabase";
  }

  @Override
  public final int getDatabaseVersion() {
    return 3;
  }
}
