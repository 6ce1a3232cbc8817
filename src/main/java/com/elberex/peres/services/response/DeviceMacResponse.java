/*
 * Formats the payload exactly as a hardware id, reversed colon-separated hex, but broadcasts it
 * under FS_DEVICE_MAC.
 */
package com.elberex.peres.services.response;

public final class DeviceMacResponse extends HardwareIdResponse implements Response {

    public DeviceMacResponse(byte[] value) {
        super(value);
    }

    @Override
    public final String getValue() {
        return hexString.toString();
    }

    @Override
    public final String getKey() {
        return "FS_DEVICE_MAC";
    }
}
