// Stand-in for the Facebook SDK's GraphRequest: answers "/me" from the stand-in account the
// access token belongs to; no network is used.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

/**
 * A request to the Graph API, answered by the Facebook stand-in.
 */
public final class GraphRequest {
    /**
     * Receives the answer to a request.
     */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    /**
     * Create a request.
     *
     * @param accessToken   The access of the signed-in account.
     * @param graphPath     The path asked for; only "/me" is known.
     * @param parameters    Request parameters (unused: "/me" always answers the whole profile).
     * @param httpMethod    The method; only GET is known.
     * @param callback      Receives the answer.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
            HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Answer the request and hand the response to the callback on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = new GraphResponse(answer());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    /**
     * @return the profile for "/me" read with GET while the token's account is signed in, else
     * null.
     */
    private JSONObject answer() {
        if (!"/me".equals(graphPath) || httpMethod != HttpMethod.GET || accessToken == null) {
            return null;
        }
        return LoginManager.getInstance().getStandInProfile(accessToken.getUserId());
    }
}
