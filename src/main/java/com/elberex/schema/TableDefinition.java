/*
 * Contract that lets DatabaseHelper create every table, recreate it on upgrade and downgrade it
 * through a single loop.
 */
package com.elberex.schema;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableDefinition {
    public abstract void createTable(SQLiteDatabase database);

    public abstract void downgradeTable(SQLiteDatabase database, int oldVersion, int newVersion);

    public abstract String getTableName();

    public abstract void recreateTable(SQLiteDatabase database);
}
