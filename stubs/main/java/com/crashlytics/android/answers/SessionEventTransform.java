// Stand-in for the Answers event transform: an event with its session metadata as one JSON line.
package com.crashlytics.android.answers;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Turns events into the records of an events file; a null value leaves its key out.
 */
class SessionEventTransform {
    byte[] toBytes(SessionEventMetadata metadata, SessionEventBuilder event) throws IOException {
        try {
            JSONObject json = new JSONObject()
                    .put("appBundleId", metadata.appBundleId)
                    .put("executionId", metadata.executionId)
                    .put("installationId", metadata.installationId)
                    .put("androidId", metadata.androidId)
                    .put("advertisingId", metadata.advertisingId)
                    .put("limitAdTrackingEnabled", metadata.limitAdTrackingEnabled)
                    .put("fontToken", metadata.fontToken)
                    .put("buildId", metadata.buildId)
                    .put("osVersion", metadata.osVersion)
                    .put("deviceModel", metadata.deviceModel)
                    .put("appVersionCode", metadata.appVersionCode)
                    .put("appVersionName", metadata.appVersionName)
                    .put("type", event.type.name())
                    .put("timestamp", event.timestamp);
            // This stub ends each record with a newline, which Answers does not add.
            return (json + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
