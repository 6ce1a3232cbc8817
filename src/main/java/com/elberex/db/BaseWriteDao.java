/*
 * Write-side accessor whose attach replaces the helper, opens the database through
 * getWritableDatabase and returns itself for chaining.
 */
package com.elberex.db;

import com.elberex.schema.DatabaseHelper;

public class BaseWriteDao extends DbAccessor {
    public BaseWriteDao(DatabaseHelper helper) {
        super(helper);
    }

    public final DbAccessor attach(DatabaseHelper helper) {
        this.helper = helper;
        this.database = this.helper.getWritableDatabase();
        return this;
    }
}
