// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined with AND. An empty group has an empty query.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();

    /**
     * This stub's clause() never puts parentheses around the joined conditions, unlike DBFlow,
     * where clause() groups them in parentheses and only nonGroupingClause() leaves them out.
     */
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (SQLOperator condition : conditions) {
            String part = condition.getQuery();
            if (part.isEmpty()) {
                continue;
            }
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(part);
        }
        return query.toString();
    }

    @Override
    public List<Object> getArguments() {
        List<Object> arguments = new ArrayList<>();
        for (SQLOperator condition : conditions) {
            arguments.addAll(condition.getArguments());
        }
        return arguments;
    }
}
