/*
 * Turns a two-byte little-endian reading into a percentage, linearly scaled and clamped to 0..100.
 */
package com.elberex.peres.services.response;

public final class BatteryLevelResponse implements Response {
    private double batteryLevel;

    public BatteryLevelResponse(byte[] value) {
        batteryLevel = 0;

        // Shorter payloads leave the level at 0.
        if (value == null || value.length < 2) {
            return;
        }

        int calculated_value;
        // Payload {0xD8, 0x0E} gives 0x0ED8 = 3800, then 3.8 × 195.88 − 702.78 ≈ 41.56.
        calculated_value = (value[1] & 0xFF) << 8 | (value[0] & 0xFF);
        batteryLevel = (calculated_value / 1000.0) * 195.88 - 702.78;

        if(batteryLevel > 100){
            batteryLevel = 100;
        }

        if(batteryLevel < 0){
            batteryLevel = 0;
        }
    }

    @Override
    public final String getValue() {
        // The cast truncates toward zero, so 41.56 is reported as "41".
        return Integer.toString((int) batteryLevel);

    }

    @Override
    public final String getKey() {
        return "FS_BATTERY_LEVEL";
    }

}
