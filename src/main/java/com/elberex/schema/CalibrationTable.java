/*
 * Schema for the calibration table, with an integer identity and a required real carbon_monoxide
 * column. Upgrade and downgrade both drop the table and create it again, so its rows are lost on
 * any version change.
 */
package com.elberex.schema;

import android.database.sqlite.SQLiteDatabase;

public final class CalibrationTable extends TableDefinition {
    @Override
    public final String getTableName() {
        return "calibration";
    }

    @Override
    public final void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS calibration (identity INTEGER NOT NULL,carbon_monoxide REAL NOT NULL)");
    }

    @Override
    public final void recreateTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + getTableName());
        createTable(database);
    }

    @Override
    public final void downgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        recreateTable(database);
    }
}
