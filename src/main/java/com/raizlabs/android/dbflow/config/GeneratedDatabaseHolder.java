package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * Registers the app's type converters and databases; FlowManager.init loads this class by name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        // The converter must be registered first: Note_Table reads it in its constructor.
        typeConverters.put(Date.class, new DateConverter());
        new CallerNotesDatabaseCallerNotesDatabase_Database(this);
    }
}
