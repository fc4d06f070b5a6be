// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One SQLite database: its tables, its migrations and the open helper that creates and upgrades
 * the file "<name>.db".
 */
public abstract class DatabaseDefinition {

    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();

    private final Map<Integer, List<Migration>> migrations = new HashMap<>();

    private SQLiteOpenHelper openHelper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
        holder.putModelAdapter(modelAdapter);
        modelAdapters.add(modelAdapter);
    }

    /**
     * Migrations of the same version run in the order they were added.
     */
    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    /**
     * Opens the database on first use, creating or upgrading it as needed.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db",
                    null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    migrate(new DatabaseWrapper(db), oldVersion, newVersion);
                }
            };
        }
        return new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    /**
     * Creates tables added since oldVersion (the creation queries are CREATE TABLE IF NOT
     * EXISTS), then runs the migrations of each version after oldVersion up to newVersion.
     */
    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        createTables(database);
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            List<Migration> list = migrations.get(version);
            if (list == null) {
                continue;
            }
            for (Migration migration : list) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }
}
