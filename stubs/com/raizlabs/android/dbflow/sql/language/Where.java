// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT on one table. Queries without a DatabaseWrapper use the table's own database.
 */
public class Where<T> {

    private final String columns;

    private final ModelAdapter<T> adapter;

    private final OperatorGroup conditions;

    private final List<String> orderings = new ArrayList<>();

    Where(String columns, Class<T> table, OperatorGroup conditions) {
        this.columns = columns;
        this.adapter = FlowManager.getModelAdapter(table);
        this.conditions = conditions;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderings.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query(columns, false, getDatabase())) {
            while (cursor.moveToNext()) {
                models.add(load(cursor));
            }
        }
        return models;
    }

    /**
     * Returns the first row, or null when none matches.
     */
    public T querySingle() {
        try (FlowCursor cursor = query(columns, true, getDatabase())) {
            return cursor.moveToFirst() ? load(cursor) : null;
        }
    }

    /**
     * Whether any row matches the conditions.
     */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query("COUNT(*)", false, database)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    private DatabaseWrapper getDatabase() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    private T load(FlowCursor cursor) {
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }

    private FlowCursor query(String selectColumns, boolean single, DatabaseWrapper database) {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectColumns)
                .append(" FROM ").append(adapter.getTableName());
        String where = conditions.getQuery();
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        for (int i = 0; i < orderings.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderings.get(i));
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        // The condition values go to rawQuery as text selection arguments in this stub, unlike
        // DBFlow, which writes them into the SQL text.
        List<Object> arguments = conditions.getArguments();
        String[] selectionArgs = new String[arguments.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            Object argument = arguments.get(i);
            selectionArgs[i] = argument == null ? null : argument.toString();
        }
        return database.rawQuery(sql.toString(), selectionArgs);
    }
}
