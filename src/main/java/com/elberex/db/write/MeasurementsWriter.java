package com.elberex.db.write;

import android.content.ContentValues;

import com.elberex.db.BaseWriteDao;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.schema.DatabaseHelper;

/**
 * Writes scores to the measurements table; failures are thrown for HistoryDatabase to turn into
 * false.
 */
public final class MeasurementsWriter extends BaseWriteDao {
    private static final String TABLE = "measurements";

    public MeasurementsWriter(DatabaseHelper helper) {
        super(helper);
    }

    /**
     * Stores the result text as the row's message; the history text is not kept apart.
     */
    public void saveScore(MeasurementsScore score) {
        ContentValues values = new ContentValues();
        values.put("id", score.getId());
        values.put("date", score.getCreated());
        values.put("carbon_monoxide_score", score.getCarbonMonoxideScore());
        values.put("carbon_monoxide", score.getCarbonMonoxide());
        values.put("score", score.getScore());
        values.put("type", score.getType());
        values.put("message", score.getResultText());
        values.put("history_comment", score.getComment());
        values.put("share_link", score.getShareLink());
        // insertOrThrow raises SQLException where insert would return -1, so a failed save reaches
        // HistoryDatabase as an exception.
        this.database.insertOrThrow(TABLE, null, values);
    }

    /**
     * Sets the comment of every row saved under the given score id.
     */
    public void updateComment(String id, String comment) {
        ContentValues values = new ContentValues();
        values.put("history_comment", comment);
        // An id with no row updates nothing and raises no error; several rows with the same id all
        // change.
        this.database.update(TABLE, values, "id = ?", new String[]{id});
    }

    /**
     * Empties the table; true once the delete has run.
     */
    public boolean deleteAll() {
        // The number of deleted rows is ignored; an already empty table still gives true.
        this.database.delete(TABLE, null, null);
        return true;
    }
}
