/*
 * SQLiteOpenHelper for the peres_app.db file at schema version 2, holding a name-keyed map of
 * TableDefinition objects for calibration and measurements. The create, upgrade and downgrade
 * callbacks each loop over that map and delegate to every table, so a new table needs only to be
 * registered in the constructor.
 */
package com.elberex.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Hashtable;
import java.util.Map;

public final class DatabaseHelper extends SQLiteOpenHelper {
    private Hashtable<String, TableDefinition> tables = new Hashtable<>();

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version parameters are not used: null and 2 go to the superclass
        // whatever the caller passes.
        super(context, name, null, 2);
        this.tables.put("calibration", new CalibrationTable());
        this.tables.put("measurements", new MeasurementsTable());
    }

    public static DatabaseHelper getInstance(Context context) {
        // Builds a new helper on every call instead of reusing one.
        return new DatabaseHelper(context, "peres_app.db", null, 2);
    }

    public final TableDefinition getTable(String name) {
        return this.tables.get(name);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        // Hashtable iteration order is unspecified, so the tables are created in no fixed order.
        for (Map.Entry<String, TableDefinition> entry : this.tables.entrySet()) {
            entry.getValue().createTable(database);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (Map.Entry<String, TableDefinition> entry : this.tables.entrySet()) {
            entry.getValue().downgradeTable(database, oldVersion, newVersion);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        for (Map.Entry<String, TableDefinition> entry : this.tables.entrySet()) {
            entry.getValue().recreateTable(database);
        }
    }
}
