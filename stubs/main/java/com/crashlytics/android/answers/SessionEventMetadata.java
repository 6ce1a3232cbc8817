// Stand-in for the Answers session metadata: the ids and versions that go with each event.
package com.crashlytics.android.answers;

/**
 * What identifies the app, the install, the device and this run.
 */
final class SessionEventMetadata {
    final String appBundleId;
    final String executionId;
    final String installationId;
    final String androidId;
    final String advertisingId;
    final Boolean limitAdTrackingEnabled;
    final String fontToken;
    final String buildId;
    final String osVersion;
    final String deviceModel;
    final String appVersionCode;
    final String appVersionName;

    SessionEventMetadata(String appBundleId, String executionId, String installationId, String androidId,
            String advertisingId, Boolean limitAdTrackingEnabled, String fontToken, String buildId,
            String osVersion, String deviceModel, String appVersionCode, String appVersionName) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.androidId = androidId;
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.fontToken = fontToken;
        this.buildId = buildId;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }
}
