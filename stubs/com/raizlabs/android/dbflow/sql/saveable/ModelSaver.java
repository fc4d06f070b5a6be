// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes models of one table. Inserts use the adapter's full-column insert, primary key included.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Updates the row if the model exists, otherwise inserts it. Returns whether a row was written.
     */
    public boolean save(T model) {
        DatabaseWrapper database = modelAdapter.getDatabaseDefinition().getWritableDatabase();
        if (modelAdapter.exists(model, database)) {
            return update(model, database);
        }
        return insert(model, database) != -1;
    }

    /**
     * Returns whether a row was deleted.
     */
    public boolean delete(T model) {
        DatabaseWrapper database = modelAdapter.getDatabaseDefinition().getWritableDatabase();
        DatabaseStatement statement = database.compileStatement(modelAdapter.getDeleteStatementQuery());
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    protected boolean update(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(modelAdapter.getUpdateStatementQuery());
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the new row id, or -1 on failure.
     */
    protected long insert(T model, DatabaseWrapper database) {
        return executeInsert(modelAdapter.getCompiledStatementQuery(), model, database);
    }

    /**
     * Runs the given insert query with the model bound by bindToInsertStatement from index 1.
     */
    protected final long executeInsert(String query, T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(query);
        try {
            modelAdapter.bindToInsertStatement(statement, model, 0);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
