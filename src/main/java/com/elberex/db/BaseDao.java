/*
 * Read-side accessor whose attach replaces the helper, opens the database through
 * getReadableDatabase and returns itself for chaining.
 */
package com.elberex.db;

import com.elberex.schema.DatabaseHelper;

public abstract class BaseDao extends DbAccessor {
    public BaseDao(DatabaseHelper helper) {
        super(helper);
    }

    public final DbAccessor attach(DatabaseHelper helper) {
        this.helper = helper;
        this.database = this.helper.getReadableDatabase();
        return this;
    }
}
