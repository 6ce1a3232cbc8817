/*
 * Decoded reply: getKey names the broadcast extra that getValue's string fills.
 */
package com.elberex.peres.services.response;

public interface Response {
    String getValue();
    String getKey();
}
