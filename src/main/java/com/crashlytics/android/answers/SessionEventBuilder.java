/*
 * Holds one session event's type and its creation time in epoch milliseconds, stamped at
 * construction; the attribute maps, type names and details start null.
 */
package com.crashlytics.android.answers;

import java.util.Map;

final class SessionEventBuilder
{
    Map<String, String> customAttributes;
    private String customType;
    Map<String, Object> predefinedAttributes;
    private String predefinedType;
    private Map<String, Object> details;
    final SessionEvent.Type type;
    final long timestamp;
    
    public SessionEventBuilder(final SessionEvent.Type type) {
        super();
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.customAttributes = null;
        this.customType = null;
        this.predefinedAttributes = null;
        this.predefinedType = null;
        this.details = null;
    }
}
