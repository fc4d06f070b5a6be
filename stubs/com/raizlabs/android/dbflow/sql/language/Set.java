// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * An UPDATE of every row of one table.
 */
public class Set<T> {

    private final Class<T> table;

    private final SQLOperator[] assignments;

    Set(Class<T> table, SQLOperator[] assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    /**
     * The values are bound as ? parameters in this stub, unlike DBFlow, which writes them into the
     * SQL text.
     */
    public void execute(DatabaseWrapper database) {
        StringBuilder sql = new StringBuilder("UPDATE ")
                .append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        List<Object> arguments = new ArrayList<>();
        for (int i = 0; i < assignments.length; i++) {
            sql.append(i == 0 ? "" : ",").append(assignments[i].getQuery());
            arguments.addAll(assignments[i].getArguments());
        }
        DatabaseStatement statement = database.compileStatement(sql.toString());
        try {
            for (int i = 0; i < arguments.size(); i++) {
                Object argument = arguments.get(i);
                if (argument == null || argument instanceof Number) {
                    statement.bindNumberOrNull(i + 1, (Number) argument);
                } else {
                    statement.bindStringOrNull(i + 1, argument.toString());
                }
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
