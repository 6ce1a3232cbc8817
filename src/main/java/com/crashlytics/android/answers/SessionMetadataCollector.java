/*
 * Builds a SessionEventMetadata snapshot from several parts: the id manager's app, install and
 * device identifiers, the limit-ad-tracking setting, and the build id resolved from the context.
 * It adds OS and model strings and the app version code and name given at construction. Each call
 * makes a new random UUID string, so no two metadata objects share one.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;
import java.util.UUID;

final class SessionMetadataCollector
{
    private final Context context;
    private final IdManager idManager;
    private final String appVersionCode;
    private final String appVersionName;
    
    public SessionMetadataCollector(final Context context, final IdManager idManager, final String appVersionCode, final String appVersionName) {
        super();
        this.context = context;
        this.idManager = idManager;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }
    
    public final SessionEventMetadata createMetadata() {
        // The identifier map is fetched once and read three times; a type absent from the map
        // yields null in the metadata.
        final Map<IdManager.DeviceIdentifierType, String> deviceIdentifiers = this.idManager.getDeviceIdentifiers();
        return new SessionEventMetadata(this.idManager.getAppIdentifier(), UUID.randomUUID().toString(), this.idManager.getAppInstallIdentifier(), deviceIdentifiers.get(IdManager.DeviceIdentifierType.ANDROID_ID), deviceIdentifiers.get(IdManager.DeviceIdentifierType.ANDROID_ADVERTISING_ID), this.idManager.isLimitAdTrackingEnabled(), deviceIdentifiers.get(IdManager.DeviceIdentifierType.FONT_TOKEN), CommonUtils.resolveBuildId(this.context), this.idManager.getOsVersionString(), this.idManager.getModelName(), this.appVersionCode, this.appVersionName);
    }
}
