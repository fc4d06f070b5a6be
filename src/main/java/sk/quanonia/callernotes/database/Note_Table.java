/*
 * Maps `Note` objects to rows of the SQLite table `Note` through DBFlow's `ModelAdapter` contract.
 * The static `Property` fields name the nine columns for building queries. The bind methods fill
 * prepared statements or `ContentValues` in the same column order as the SQL strings returned
 * here, and `loadFromCursor` reads a row back into a model. `lastEdited` is held as a `Date` in
 * the model but stored as a number, converted by a `DateConverter` that the database holder
 * supplies when this adapter is constructed. Row ids are assigned by SQLite's AUTOINCREMENT and
 * written back into the model after an insert.
 */
package sk.quanonia.callernotes.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class Note_Table extends ModelAdapter<Note> {
    public static final Property<Long> id = new Property<>(Note.class, "id");

    public static final Property<String> callerFullName = new Property<>(Note.class, "callerFullName");

    public static final Property<String> callerPhoneNumber = new Property<>(Note.class, "callerPhoneNumber");

    public static final Property<String> noteText = new Property<>(Note.class, "noteText");

    /**
     * The column holds a Long while the model holds a Date. The converter is looked up lazily
     * through the adapter instance that FlowManager has registered for the model class, so this
     * property only resolves once that adapter exists.
     */
    public static final TypeConvertedProperty<Long, Date> lastEdited =
            new TypeConvertedProperty<>(Note.class, "lastEdited", true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public TypeConverter getTypeConverter(Class<?> modelClass) {
                            return ((Note_Table) FlowManager.getInstanceAdapter(modelClass)).global_typeConverterDateConverter;
                        }
                    });

    public static final Property<Boolean> activated = new Property<>(Note.class, "activated");

    public static final Property<Integer> backgroundColorId = new Property<>(Note.class, "backgroundColorId");

    public static final Property<Integer> textColorId = new Property<>(Note.class, "textColorId");

    public static final Property<Boolean> onetime = new Property<>(Note.class, "onetime");

    /**
     * The order here matches the column order of the creation query and the compiled insert query.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, callerFullName, callerPhoneNumber, noteText, lastEdited, activated, backgroundColorId, textColorId, onetime};

    private final DateConverter global_typeConverterDateConverter;

    public Note_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast assumes the holder registered a DateConverter for Date; every Date read or
        // write in this adapter goes through this one instance.
        global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<Note> getModelClass() {
        return Note.class;
    }

    @Override
    public final String getTableName() {
        return "`Note`";
    }

    @Override
    public final Note newInstance() {
        return new Note();
    }

    @Override
    public final Property getProperty(String name) {
        // Quoting normalises the lookup, so "noteText" and "`noteText`" reach the same case. Any
        // name that is not one of the nine columns throws instead of returning null.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`":
                return id;
            case "`callerFullName`":
                return callerFullName;
            case "`callerPhoneNumber`":
                return callerPhoneNumber;
            case "`noteText`":
                return noteText;
            case "`lastEdited`":
                return lastEdited;
            case "`activated`":
                return activated;
            case "`backgroundColorId`":
                return backgroundColorId;
            case "`textColorId`":
                return textColorId;
            case "`onetime`":
                return onetime;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void updateAutoIncrement(Note model, Number id) {
        // Receives the id SQLite generated for a new row, so the in-memory model can later be
        // updated, deleted or checked by `exists`.
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(Note model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Unlike the plain insert query, this one includes `id`. `bindToStatement` fills it, with
        // the id at index 1 and the other eight columns after it.
        return "INSERT INTO `Note`(`id`,`callerFullName`,`callerPhoneNumber`,`noteText`,`lastEdited`,`activated`,`backgroundColorId`,`textColorId`,`onetime`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `Note`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `callerFullName` TEXT, `callerPhoneNumber` TEXT, `noteText` TEXT, `lastEdited` INTEGER, `activated` INTEGER, `backgroundColorId` INTEGER, `textColorId` INTEGER, `onetime` INTEGER)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
                                            Note model, int start) {
        // `start` shifts every index. With start 0 (the id-less insert) the values go to 1..8;
        // with start 1 (from `bindToStatement`) they go to 2..9, after the id.
        statement.bindStringOrNull(start + 1, model.callerFullName);
        statement.bindStringOrNull(start + 2, model.callerPhoneNumber);
        statement.bindStringOrNull(start + 3, model.noteText);
        // A null Date binds SQL NULL and skips the converter. Otherwise the converted number is
        // stored.
        statement.bindNumberOrNull(start + 4, model.lastEdited != null ? global_typeConverterDateConverter.getDBValue(model.lastEdited) : null);
        // Booleans are stored as 1 or 0 because the column type is INTEGER.
        statement.bindLong(start + 5, model.activated ? 1L : 0L);
        statement.bindLong(start + 6, model.backgroundColorId);
        statement.bindLong(start + 7, model.textColorId);
        statement.bindLong(start + 8, model.onetime ? 1L : 0L);
    }

    @Override
    public final String getInsertStatementQuery() {
        // `id` is left out so that SQLite's AUTOINCREMENT picks the new key.
        return "INSERT INTO `Note`(`callerFullName`,`callerPhoneNumber`,`noteText`,`lastEdited`,`activated`,`backgroundColorId`,`textColorId`,`onetime`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Ten placeholders: nine SET values followed by the WHERE id. `bindToUpdateStatement`
        // binds `model.id` to both 1 and 10, so the row keeps its key.
        return "UPDATE `Note` SET `id`=?,`callerFullName`=?,`callerPhoneNumber`=?,`noteText`=?,`lastEdited`=?,`activated`=?,`backgroundColorId`=?,`textColorId`=?,`onetime`=? WHERE `id`=?";
    }

    @Override
    public final ModelSaver<Note> createSingleModelSaver() {
        // The auto-increment saver works with `updateAutoIncrement` and `getAutoIncrementingId`
        // above to handle the generated key.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToContentValues(ContentValues values, Note model) {
        // Keys are the backtick-quoted column names, the same form used in the SQL strings and in
        // `getProperty`.
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Note model) {
        values.put("`callerFullName`", model.callerFullName);
        values.put("`callerPhoneNumber`", model.callerPhoneNumber);
        values.put("`noteText`", model.noteText);
        values.put("`lastEdited`", model.lastEdited != null ? global_typeConverterDateConverter.getDBValue(model.lastEdited) : null);
        values.put("`activated`", model.activated ? 1 : 0);
        values.put("`backgroundColorId`", model.backgroundColorId);
        values.put("`textColorId`", model.textColorId);
        values.put("`onetime`", model.onetime ? 1 : 0);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Note model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Note model) {
        // Index 1 is the SET value for `id`, and index 10 repeats it for the WHERE clause.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.callerFullName);
        statement.bindStringOrNull(3, model.callerPhoneNumber);
        statement.bindStringOrNull(4, model.noteText);
        statement.bindNumberOrNull(5, model.lastEdited != null ? global_typeConverterDateConverter.getDBValue(model.lastEdited) : null);
        statement.bindLong(6, model.activated ? 1L : 0L);
        statement.bindLong(7, model.backgroundColorId);
        statement.bindLong(8, model.textColorId);
        statement.bindLong(9, model.onetime ? 1L : 0L);
        statement.bindLong(10, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
                                            Note model) {
        // Only the primary key is bound, matching the single placeholder in the delete query.
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Note model) {
        model.id = cursor.getLongOrDefault("id");
        model.callerFullName = cursor.getStringOrDefault("callerFullName");
        model.callerPhoneNumber = cursor.getStringOrDefault("callerPhoneNumber");
        model.noteText = cursor.getStringOrDefault("noteText");
        // A column missing from the projection (index -1) or holding NULL skips `getLong` and
        // passes null to the converter instead.
        int index_lastEdited = cursor.getColumnIndex("lastEdited");
        if (index_lastEdited != -1 && !cursor.isNull(index_lastEdited)) {
            model.lastEdited = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_lastEdited));
        } else {
            model.lastEdited = global_typeConverterDateConverter.getModelValue(null);
        }
        int index_activated = cursor.getColumnIndex("activated");
        if (index_activated != -1 && !cursor.isNull(index_activated)) {
            model.activated = cursor.getBoolean(index_activated);
        } else {
            // A missing or NULL flag loads as false, matching the 0 stored for false.
            model.activated = false;
        }
        // If the column is absent or NULL, the color falls back to 0.
        model.backgroundColorId = cursor.getIntOrDefault("backgroundColorId", 0);
        model.textColorId = cursor.getIntOrDefault("textColorId", 0);
        int index_onetime = cursor.getColumnIndex("onetime");
        if (index_onetime != -1 && !cursor.isNull(index_onetime)) {
            model.onetime = cursor.getBoolean(index_onetime);
        } else {
            model.onetime = false;
        }
    }

    @Override
    public final boolean exists(Note model, DatabaseWrapper wrapper) {
        // Ids of 0 or below mark a note that was never saved, and the `&&` then skips the COUNT
        // query entirely. For example, a fresh `Note` with id 0 returns false without touching the
        // database.
        return model.id > 0 && SQLite.selectCountOf()
                .from(Note.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Note model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are identified by `id` alone.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `Note` WHERE `id`=?";
    }
}
