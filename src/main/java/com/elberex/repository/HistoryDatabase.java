/*
 * Offers single-call operations on stored measurement scores: fetch the latest, save, update a
 * comment, list all and delete all. Each call gets a helper from DatabaseHelper.getInstance,
 * connects a new reader or writer, does one operation and closes it in finally, so no connection
 * outlives a call. Exceptions are caught and returned as null or false instead of being thrown.
 */
package com.elberex.repository;

import android.content.Context;

import com.elberex.db.read.MeasurementsReader;
import com.elberex.db.write.MeasurementsWriter;
import com.elberex.peres.valueobject.MeasurementsScore;
import com.elberex.schema.DatabaseHelper;

import java.util.ArrayList;

public final class HistoryDatabase {
    private Context context;

    public HistoryDatabase(Context context) {
        this.context = context;
    }

    public final MeasurementsScore getLatestScore() {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.context);
        MeasurementsReader measurementsReader = new MeasurementsReader(instance);
        measurementsReader.connect();
        // A null result here covers both a failed read and whatever getLatestScore itself returns.
        try {
            return measurementsReader.getLatestScore();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            measurementsReader.close();
        }
    }

    public final boolean saveScore(MeasurementsScore measurementsScore) {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.context);
        MeasurementsReader measurementsReader = new MeasurementsReader(instance);
        MeasurementsWriter measurementsWriter = new MeasurementsWriter(instance);
        measurementsReader.connect();
        measurementsWriter.connect();
        // The save runs inside a transaction that is marked successful only if saveScore returns
        // normally. An exception skips setTransactionSuccessful, so the endTransaction in finally
        // rolls the write back.
        measurementsWriter.getDatabase().beginTransaction();
        try {
            measurementsWriter.saveScore(measurementsScore);
            measurementsWriter.getDatabase().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // endTransaction runs before close so the transaction ends while the connection is
            // still open.
            measurementsWriter.getDatabase().endTransaction();
            measurementsWriter.close();
            measurementsReader.close();
        }
    }

    public final boolean updateComment(String measurementId, String comment) {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.context);
        MeasurementsWriter measurementsWriter = new MeasurementsWriter(instance);
        measurementsWriter.connect();
        // No transaction is used and no stack trace is printed here, so any exception simply
        // returns false.
        try {
            measurementsWriter.updateComment(measurementId, comment);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            measurementsWriter.close();
        }
    }

    public final ArrayList<MeasurementsScore> getHistory() {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.context);
        MeasurementsReader measurementsReader = new MeasurementsReader(instance);
        measurementsReader.connect();
        try {
            // Returns null on failure, which callers must tell apart from an empty list.
            return measurementsReader.getAllScores();
        } catch (Exception e) {
            return null;
        } finally {
            measurementsReader.close();
        }
    }

    public final boolean clearMeasurements() {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.context);
        MeasurementsWriter measurementsWriter = new MeasurementsWriter(instance);
        measurementsWriter.connect();
        try {
            // Passes deleteAll's own boolean through, and an exception also gives false.
            return measurementsWriter.deleteAll();
        } catch (Exception e) {
            return false;
        } finally {
            measurementsWriter.close();
        }
    }
}
