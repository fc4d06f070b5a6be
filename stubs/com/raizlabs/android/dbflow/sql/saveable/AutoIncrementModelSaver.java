// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Inserts without the primary key, so the database assigns it, then copies it into the model.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    protected long insert(T model, DatabaseWrapper database) {
        ModelAdapter<T> adapter = getModelAdapter();
        long id = executeInsert(adapter.getInsertStatementQuery(), model, database);
        if (id != -1) {
            adapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
