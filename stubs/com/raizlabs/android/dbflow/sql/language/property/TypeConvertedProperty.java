// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column whose model values go through a TypeConverter before they reach the database.
 */
public class TypeConvertedProperty<DataClass, ModelClass> extends Property<ModelClass> {

    /**
     * Finds the converter when a value is first compared, after the adapters are registered.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;

    private final TypeConverterGetter getter;

    /**
     * With convertToDB false, values given to eq are already database values.
     */
    public TypeConvertedProperty(Class<?> table, String name, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, name);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Operator eq(ModelClass value) {
        if (!convertToDB) {
            return super.eq(value);
        }
        TypeConverter<DataClass, ModelClass> converter = getter.getTypeConverter(getTable());
        return new Operator(getQuery(), converter.getDBValue(value));
    }
}
