/*
 * Schema for the measurements table: an autoincrement identity key; required id, date, carbon
 * monoxide score and reading, score, type and message; and optional history_comment and
 * share_link. Upgrade and downgrade drop and recreate the table, discarding its rows.
 */
package com.elberex.schema;

import android.database.sqlite.SQLiteDatabase;

public final class MeasurementsTable extends TableDefinition {
    @Override
    public final String getTableName() {
        return "measurements";
    }

    @Override
    public final void createTable(SQLiteDatabase database) {
        // A failing CREATE is printed and swallowed, so recreateTable and onCreate go on without
        // the table.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS measurements (identity INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,id STRING NOT NULL,date STRING NOT NULL,carbon_monoxide_score INTEGER NOT NULL,carbon_monoxide REAL NOT NULL,score INTEGER NOT NULL,type INTEGER NOT NULL,message STRING NOT NULL,history_comment STRING,share_link STRING)");
        } catch (Exception e) {
            e.printStackTrace();
        }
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
