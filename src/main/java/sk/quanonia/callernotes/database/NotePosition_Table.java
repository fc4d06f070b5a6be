/*
 * DBFlow adapter for the NotePosition table, which has three integer columns: id as primary key,
 * plus xPosition and yPosition. It maps column names to Property objects and copies model fields
 * into ContentValues or numbered statement slots. It also supplies the SQL to create, insert,
 * update and delete rows, and fills a model from a cursor row. The bind methods fill slots in the
 * same column order as the SQL strings below, so a change to one must be matched in the other.
 */
package sk.quanonia.callernotes.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify. This is used by DBFlow to generate the SQL Statements
 * that will create, update, delete, and query the database table that references this.
 * <p>
 */
public final class NotePosition_Table extends ModelAdapter<NotePosition> {
    /**
     * Primary Key
     */
    public static final Property<Long> id = new Property<>(NotePosition.class, "id");

    /**
     * Used in queries as a typed column, for example NotePosition_Table.xPosition.eq(10).
     */
    public static final Property<Integer> xPosition = new Property<>(NotePosition.class, "xPosition");

    public static final Property<Integer> yPosition = new Property<>(NotePosition.class, "yPosition");

    /**
     * Lists the columns in the same order as the insert statement.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, xPosition, yPosition};

    public NotePosition_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<NotePosition> getModelClass() {
        return NotePosition.class;
    }

    @Override
    public final Property getProperty(String name) {
        // quoteIfNeeded adds backticks to a bare name, so both "id" and "`id`" reach the first
        // case.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            case "`id`": {
                return id;
            }
            case "`xPosition`": {
                return xPosition;
            }
            case "`yPosition`": {
                return yPosition;
            }
            default:
                // Any name outside the three columns fails here instead of returning null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NotePosition model) {
        values.put("`id`", model.id);
        values.put("`xPosition`", model.xPosition);
        values.put("`yPosition`", model.yPosition);
    }

    @Override
    public final boolean exists(NotePosition model, DatabaseWrapper wrapper) {
        // Checks for the row through its primary-key clause alone.
        return SQLite.selectCountOf()
                .from(NotePosition.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NotePosition model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Rows are matched on id only; the x and y values never take part.
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NotePosition model, int start) {
        // start shifts every slot: with start 0, id goes to slot 1, x to slot 2 and y to slot 3,
        // since SQL parameters count from 1.
        statement.bindLong(1 + start, model.id);
        statement.bindLong(2 + start, model.xPosition);
        statement.bindLong(3 + start, model.yPosition);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NotePosition model) {
        // Slots 1 to 3 fill the SET list and slot 4 fills WHERE, so the row matched by its id is
        // rewritten, keeping the same id.
        statement.bindLong(1, model.id);
        statement.bindLong(2, model.xPosition);
        statement.bindLong(3, model.yPosition);
        statement.bindLong(4, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NotePosition model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        // id is bound from the model rather than left to the database, so each insert stores
        // whatever id the model holds.
        return "INSERT INTO `NotePosition`(`id`,`xPosition`,`yPosition`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeating creation harmless when the table is already present.
        return "CREATE TABLE IF NOT EXISTS `NotePosition`(`id` INTEGER, `xPosition` INTEGER, `yPosition` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NotePosition` SET `id`=?,`xPosition`=?,`yPosition`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NotePosition` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`NotePosition`";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NotePosition model) {
        // The OrDefault reads give 0 when a column is absent or null.
        model.id = cursor.getLongOrDefault("id");
        model.xPosition = cursor.getIntOrDefault("xPosition");
        model.yPosition = cursor.getIntOrDefault("yPosition");
    }

    @Override
    public final NotePosition newInstance() {
        // Returns a blank instance for loadFromCursor to fill.
        return new NotePosition();
    }
}
