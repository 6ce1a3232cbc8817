/*
 * Checks the Answers session metadata and launch flag inside a Robolectric application. One test
 * seeds the secure Android ID and reads two metadata objects from one collector. The other writes
 * the launched flag and reads it back through separate preference managers.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.persistence.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.crashlytics.android.answers")
public class SessionMetadataCollectorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void metadataCarriesTheIdsAndVersionsWithAFreshExecutionId() {
        // Seeded before the collector is built, since the first metadata is expected to carry this
        // exact value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        SessionMetadataCollector collector = new SessionMetadataCollector(context, new IdManager(context), "7", "1.2");

        SessionEventMetadata first = collector.createMetadata();
        SessionEventMetadata second = collector.createMetadata();
        assertEquals(context.getPackageName(), first.appBundleId);
        assertEquals("a1b2", first.androidId);
        assertNull(first.advertisingId);
        assertEquals("7", first.appVersionCode);
        assertEquals("1.2", first.appVersionName);
        assertEquals(first.installationId, second.installationId);
        assertNotEquals(first.executionId, second.executionId);
    }

    @Test
    public void launchedFlagPersists() {
        // A fresh application starts with the flag unset. Each line builds a new manager and
        // store, so the final check reads the flag back from the "answers" preferences, not from
        // the state of an object.
        assertFalse(new AnswersPreferenceManager(new PreferenceStore(context, "answers")).wasLaunched());
        new AnswersPreferenceManager(new PreferenceStore(context, "answers")).markLaunched();
        assertTrue(new AnswersPreferenceManager(new PreferenceStore(context, "answers")).wasLaunched());
    }
}
