package com.elberex.peres.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrationLevelTest {

    /**
     * Each test builds its own fragment, so the window and the stable count start empty.
     */
    private static AnalyzingFragment fragment() {
        AnalyzingFragment fragment = new AnalyzingFragment();
        fragment.progressBar = new ProgressBar(RuntimeEnvironment.getApplication(), null,
                android.R.attr.progressBarStyleHorizontal);
        // Levels are read against a maximum of 10, so the asserted progress is the level itself.
        fragment.progressBar.setMax(10);
        return fragment;
    }

    @Test
    public void steadyReadingsGiveLevelOneAndCountAsStable() {
        AnalyzingFragment fragment = fragment();
        // Readings within 2 of each other are stable; nothing is judged before ten are kept.
        for (int i = 0; i < 9; i++) {
            // Alternates 100 and 102, a spread of 2, the widest that still counts as stable.
            AnalyzingFragment.updateCalibrationProgress(fragment, 100 + (i % 2) * 2);
        }
        assertEquals(0, fragment.progressBar.getProgress());
        assertEquals(0, fragment.stableCount);

        AnalyzingFragment.updateCalibrationProgress(fragment, 101);
        AnalyzingFragment.updateCalibrationProgress(fragment, 100);
        assertEquals(1, fragment.progressBar.getProgress());
        // The tenth and eleventh readings are the first ones judged, so exactly two count as
        // stable.
        assertEquals(2, fragment.stableCount);
    }

    @Test
    public void noisyReadingsRaiseTheLevelAndResetTheCount() {
        AnalyzingFragment fragment = fragment();
        // Ten readings fill the window and the tenth and eleventh are judged, which gives a stable
        // count of 2.
        for (int i = 0; i < 11; i++) {
            AnalyzingFragment.updateCalibrationProgress(fragment, 100);
        }
        assertEquals(2, fragment.stableCount);

        // A spread of 6 within the starting threshold of 10: level 5 of 10.
        AnalyzingFragment.updateCalibrationProgress(fragment, 106);
        assertEquals(5, fragment.progressBar.getProgress());
        assertEquals(0, fragment.stableCount);
        // The same level again is stable.
        AnalyzingFragment.updateCalibrationProgress(fragment, 106);
        assertEquals(5, fragment.progressBar.getProgress());
        assertEquals(1, fragment.stableCount);

        // A spread of 20 becomes the new threshold and fills the bar.
        AnalyzingFragment.updateCalibrationProgress(fragment, 120);
        assertEquals(10, fragment.progressBar.getProgress());
        assertEquals(0, fragment.stableCount);

        // As the spikes leave the window the level falls, and each reading counts as stable.
        for (int i = 0; i < 10; i++) {
            AnalyzingFragment.updateCalibrationProgress(fragment, 100);
        }
        // Ten more readings push 106, 106 and 120 out of the ten-long window. Only 100s remain, so
        // the level drops to the steady floor of 1.
        assertEquals(1, fragment.progressBar.getProgress());
        assertEquals(10, fragment.stableCount);
    }
}
