package com.elberex.db.read;

import android.database.Cursor;

import com.elberex.db.BaseDao;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.schema.DatabaseHelper;

import java.util.ArrayList;

/**
 * Reads scores from the measurements table, newest first. The table keeps one message, which
 * comes back as both the result and the history text.
 */
public final class MeasurementsReader extends BaseDao {
    private static final String TABLE = "measurements";
    private static final String[] COLUMNS = {"id", "date", "carbon_monoxide_score",
            "carbon_monoxide", "score", "type", "message", "history_comment", "share_link"};
    /** Newest date first; rows with the same date come back in reverse insert order. */
    private static final String NEWEST_FIRST = "date DESC, identity DESC";

    public MeasurementsReader(DatabaseHelper helper) {
        super(helper);
    }

    /**
     * Null when the table holds no score.
     */
    public MeasurementsScore getLatestScore() {
        // The limit "1" keeps only the first row of the NEWEST_FIRST order; the cursor is closed
        // even if reading throws.
        Cursor cursor = this.database.query(TABLE, COLUMNS, null, null, null, null, NEWEST_FIRST, "1");
        try {
            return cursor.moveToFirst() ? readScore(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public ArrayList<MeasurementsScore> getAllScores() {
        Cursor cursor = this.database.query(TABLE, COLUMNS, null, null, null, null, NEWEST_FIRST);
        try {
            ArrayList<MeasurementsScore> scores = new ArrayList<>();
            // An empty table gives an empty list, never null.
            while (cursor.moveToNext()) {
                scores.add(readScore(cursor));
            }
            return scores;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads by position, so indices follow COLUMNS: 0 id, 1 date, 2 carbon_monoxide_score, 3
     * carbon_monoxide, 4 score, 5 type, 6 message, 7 history_comment, 8 share_link. Reordering
     * COLUMNS means changing these.
     */
    private static MeasurementsScore readScore(Cursor cursor) {
        String message = cursor.getString(6);
        // The constructor does not take columns in order: the date at index 1 is its fourth
        // argument.
        return new MeasurementsScore(cursor.getString(0), cursor.getInt(2), cursor.getDouble(3),
                cursor.getLong(1), cursor.getInt(4), cursor.getInt(5), message, message,
                cursor.getString(7), cursor.getString(8));
    }
}
