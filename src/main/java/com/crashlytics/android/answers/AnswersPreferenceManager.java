/*
 * Saves and reads one boolean preference, analytics_launched, which records whether analytics has
 * been marked as launched.
 */
package com.crashlytics.android.answers;

import android.annotation.SuppressLint;

import io.fabric.sdk.android.services.persistence.PreferenceStore;

final class AnswersPreferenceManager
{
    private final PreferenceStore preferenceStore;
    
    AnswersPreferenceManager(final PreferenceStore preferenceStore) {
        super();
        this.preferenceStore = preferenceStore;
    }
    
    @SuppressLint({ "CommitPrefEdits" })
    public final void markLaunched() {
        this.preferenceStore.save(this.preferenceStore.edit().putBoolean("analytics_launched", true));
    }
    
    @SuppressLint({ "CommitPrefEdits" })
    public final boolean wasLaunched() {
        // Returns false until markLaunched has saved the flag, including on first run.
        return this.preferenceStore.get().getBoolean("analytics_launched", false);
    }
}
