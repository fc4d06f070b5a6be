// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of SQL with ? placeholders and the values for them, in order.
 */
public interface SQLOperator {

    String getQuery();

    List<Object> getArguments();
}
