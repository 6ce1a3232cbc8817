/*
 * Runs HistoryDatabase under Robolectric with the application context. The first test saves
 * scores, reads the newest one and the full history, updates a comment and clears everything. The
 * second test checks that a score the table rejects is not stored.
 */
package com.elberex.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elberex.peres.valueobject.MeasurementsScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseTest {

    /**
     * Builds a score in which only the id, created time and comment vary. Every other value is
     * fixed, so the assertions can compare against known numbers, and the result text reads "Fresh
     * " plus the id.
     */
    private static MeasurementsScore score(String id, long created, String comment) {
        return new MeasurementsScore(id, 2, 1.5, created, 80, 3, "Fresh " + id, "Fresh " + id,
                comment, "http://localhost/s/" + id);
    }

    @Test
    public void scoresAreSavedReadNewestFirstCommentedAndCleared() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        assertNull(db.getLatestScore());

        // Scores are saved out of time order (1000, 3000, 2000), so reading back a3, a2, a1 proves
        // the order comes from created time and not from insertion order.
        assertTrue(db.saveScore(score("a1", 1000L, null)));
        assertTrue(db.saveScore(score("a3", 3000L, "old")));
        assertTrue(db.saveScore(score("a2", 2000L, null)));

        MeasurementsScore latest = db.getLatestScore();
        assertEquals("a3", latest.getId());
        assertEquals(3000L, latest.getCreated());
        assertEquals(2, latest.getCarbonMonoxideScore());
        assertEquals(1.5, latest.getCarbonMonoxide(), 0);
        assertEquals(80, latest.getScore());
        assertEquals(3, latest.getType());
        assertEquals("Fresh a3", latest.getResultText());
        assertEquals("old", latest.getComment());
        assertEquals("http://localhost/s/a3", latest.getShareLink());

        ArrayList<MeasurementsScore> history = db.getHistory();
        assertEquals(3, history.size());
        assertEquals("a3", history.get(0).getId());
        assertEquals("a2", history.get(1).getId());
        assertEquals("a1", history.get(2).getId());

        // Only the a3 row changes; a2 was saved with a null comment and must keep it.
        assertTrue(db.updateComment("a3", "smells fine"));
        assertEquals("smells fine", db.getLatestScore().getComment());
        assertEquals("smells fine", db.getHistory().get(0).getComment());
        assertNull(db.getHistory().get(1).getComment());

        // After clearing, both reads behave as they did before the first save.
        assertTrue(db.clearMeasurements());
        assertTrue(db.getHistory().isEmpty());
        assertNull(db.getLatestScore());
    }

    @Test
    public void aScoreTheTableRefusesIsNotSaved() {
        HistoryDatabase db = new HistoryDatabase(RuntimeEnvironment.getApplication());
        // message is NOT NULL: the insert throws and the transaction rolls back.
        assertEquals(false, db.saveScore(new MeasurementsScore("x", 1, 1, 1L, 1, 1, null, null, null, null)));
        // The failed save leaves no partial row behind.
        assertTrue(db.getHistory().isEmpty());
    }
}
