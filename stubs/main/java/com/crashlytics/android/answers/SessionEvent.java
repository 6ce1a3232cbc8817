// Stand-in for the Answers session event: only the lifecycle types it names.
package com.crashlytics.android.answers;

/**
 * An analytics event.
 */
final class SessionEvent {
    /**
     * The lifecycle steps recorded.
     */
    enum Type {
        /**
         * Answers has more types, such as CUSTOM.
         */
        START, RESUME, PAUSE, STOP
    }
}
