// Stand-in for DBFlow 4, written for this project (only what the app uses).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of type converters and model adapters. A subclass fills it in its constructor.
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter<?, ?>> typeConverters = new HashMap<>();

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    public TypeConverter<?, ?> getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    /**
     * Returns null when no adapter is registered for the class.
     */
    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) modelAdapters.get(modelClass);
    }

    protected void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    void closeDatabases() {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            adapter.getDatabaseDefinition().close();
        }
    }
}
