// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column usable in queries.
 */
public interface IProperty {

    /**
     * The column name in backticks.
     */
    String getQuery();
}
