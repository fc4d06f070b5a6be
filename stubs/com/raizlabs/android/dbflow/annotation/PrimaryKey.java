// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
    boolean autoincrement() default false;
}
