// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starting points of the query builders.
 */
public class SQLite {

    public static Select select() {
        return new Select("*");
    }

    /**
     * Counts matching rows. Use hasData to ask whether there are any.
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
