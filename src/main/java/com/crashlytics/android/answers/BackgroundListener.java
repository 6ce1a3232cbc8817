/*
 * Receives onBackground from BackgroundCheckRunnable once an uncancelled delayed check runs.
 */
package com.crashlytics.android.answers;

public interface BackgroundListener
{
    void onBackground();
}
