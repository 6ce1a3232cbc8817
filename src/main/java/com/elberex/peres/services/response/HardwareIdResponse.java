/*
 * Renders the payload as uppercase colon-separated hex, last byte first, and reports it under
 * FS_HW_ID.
 */
package com.elberex.peres.services.response;

public class HardwareIdResponse implements Response {

    protected StringBuilder hexString;

    /**
     * Example: {0x01, 0xAB, 0x3C} gives "3C:AB:01", since no colon follows index 0, the byte
     * printed last; an empty payload gives "".
     */
    public HardwareIdResponse(byte[] value) {
        // Turn the data packet into a hex string
        hexString = new StringBuilder();

        // Go backward
        for(int ii= value.length-1; ii >= 0; ii--) {
            if (ii != 0 ){
                hexString.append(String.format("%02X" + ":", value[ii]));
            }
            else {
                hexString.append(String.format("%02X", value[ii]));
            }
        }
    }

    @Override
    public String getValue() {
        return hexString.toString();
    }

    @Override
    public String getKey() {
        return "FS_HW_ID";
    }

}
