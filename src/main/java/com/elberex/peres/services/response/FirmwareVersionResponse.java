/*
 * Reads the payload as text in the platform default charset; an empty payload gives an empty
 * version string.
 */
package com.elberex.peres.services.response;

public final class FirmwareVersionResponse implements Response {
    private String firmwareVersion;

    public FirmwareVersionResponse(byte[] value) {
        firmwareVersion = "";
        firmwareVersion = new String(value);
    }

    @Override
    public final String getValue() {
        return firmwareVersion;
    }

    @Override
    public final String getKey() {
        return "FS_FIRMWARE_VERSION";
    }
}
