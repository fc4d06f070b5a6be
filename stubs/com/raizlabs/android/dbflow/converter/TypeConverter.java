// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.converter;

/**
 * Converts a model field value to the value stored in the database and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
