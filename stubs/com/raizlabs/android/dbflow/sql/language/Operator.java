// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import java.util.Collections;
import java.util.List;

/**
 * "column=?" with one value. Booleans are stored as 1 or 0.
 */
public class Operator implements SQLOperator {

    private final String columnName;

    private final Object value;

    /**
     * columnName is used as given, so it should already be quoted.
     */
    public Operator(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value;
    }

    @Override
    public String getQuery() {
        return columnName + "=?";
    }

    @Override
    public List<Object> getArguments() {
        return Collections.singletonList(value);
    }
}
