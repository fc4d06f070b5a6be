// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: holds the app context and the registered databases and adapters.
 */
public final class FlowManager {

    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    /**
     * Closes databases opened since an earlier call, then registers everything anew from
     * GeneratedDatabaseHolder.
     */
    public static void init(Context context) {
        if (databaseHolder != null) {
            databaseHolder.closeDatabases();
            databaseHolder = null;
        }
        FlowManager.context = context;
        try {
            databaseHolder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + HOLDER_CLASS, e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init() has not been called");
        }
        return context;
    }

    /**
     * A class with no registered adapter throws IllegalArgumentException in this stub, unlike
     * DBFlow, which throws InvalidDBConfiguration.
     */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = getDatabaseHolder().getModelAdapter(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("No table registered for " + modelClass.getName());
        }
        return adapter;
    }

    /**
     * Only table adapters are looked up in this stub, unlike DBFlow, which also falls back to
     * model view and query model adapters.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return getModelAdapter(table).getDatabaseDefinition();
    }

    private static DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init() has not been called");
        }
        return databaseHolder;
    }
}
