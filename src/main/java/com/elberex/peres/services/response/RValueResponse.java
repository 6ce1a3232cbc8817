/*
 * Turns a notification payload into the R value, reported as its decimal string.
 */
package com.elberex.peres.services.response;

import java.nio.ByteBuffer;

public final class RValueResponse implements Response {
    private double rValue;

    public RValueResponse(byte[] value) {
        // Payload is a little-endian float
        if (value == null || value.length < 4) {
            // Short payloads leave rValue at 0.0, reported as "0.0".
            return;
        }
        // Reversing the bytes lets ByteBuffer's default big-endian read give the intended value;
        // {0x00, 0x00, 0x80, 0x3F} yields 1.0.
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{value[3], value[2], value[1], value[0]});
        rValue = buffer.getFloat();
    }

    @Override
    public final String getValue() {
        return String.valueOf(rValue);
    }

    @Override
    public final String getKey() {
        return "FS_R_VALUE";
    }

}
