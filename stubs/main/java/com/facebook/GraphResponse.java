// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

/**
 * The answer to a GraphRequest.
 */
public final class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * @return the answered object, or null when the request failed.
     */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
