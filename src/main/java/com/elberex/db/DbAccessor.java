package com.elberex.db;

import android.database.sqlite.SQLiteDatabase;

import com.elberex.schema.DatabaseHelper;

/**
 * Holds a helper and the database it opened; the read and write variants decide through attach
 * whether the database is fetched for reading or for writing.
 */
public abstract class DbAccessor {
    protected DatabaseHelper helper;
    /**
     * Null until connect runs the variant's attach; getDatabase returns it unchecked.
     */
    protected SQLiteDatabase database;

    public DbAccessor(DatabaseHelper helper) {
        this.helper = helper;
    }

    public abstract DbAccessor attach(DatabaseHelper helper);

    /**
     * Opens the database through the variant's attach.
     */
    public final void connect() {
        attach(this.helper);
    }

    /**
     * Closing the helper closes the database it opened.
     */
    public final void close() {
        // The field keeps its reference after closing, so getDatabase still returns the closed
        // database.
        this.helper.close();
    }

    public final SQLiteDatabase getDatabase() {
        return this.database;
    }
}
