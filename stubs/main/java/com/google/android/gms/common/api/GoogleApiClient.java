// Stand-in for Google Play services' GoogleApiClient: connects with the one stand-in account set
// with setStandInAccount (nobody by default) instead of Google's sign-in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A client of Google APIs that connects as the signed-in stand-in account.
 */
public final class GoogleApiClient {
    /**
     * Told when the client connects or its connection is suspended.
     */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Told when the client fails to connect.
     */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * A signed-in Google account.
     */
    public static final class Account {
        public final String id;
        public final String name;
        public final String email;

        Account(String id, String name, String email) {
            this.id = id;
            this.name = name;
            this.email = email;
        }
    }

    /**
     * The signed-in account, or null when nobody is.
     */
    private static Account standInAccount;

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The account connected as, or null while not connected.
     */
    private Account account;
    private boolean connecting;

    private GoogleApiClient(Builder builder) {
        this.connectionCallbacks = builder.connectionCallbacks;
        this.failedListeners = builder.failedListeners;
    }

    /**
     * Sign one account in, or nobody with a null id (hook for tests and start-up).
     *
     * @param id        The account's id, or null.
     * @param name      The account's display name.
     * @param email     The account's email.
     */
    public static void setStandInAccount(String id, String name, String email) {
        standInAccount = id == null ? null : new Account(id, name, email);
    }

    /**
     * Connect; the outcome is posted on the main thread: onConnected when an account is signed
     * in, else onConnectionFailed without a resolution.
     */
    public void connect() {
        if (connecting || account != null) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                account = standInAccount;
                if (account != null) {
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                } else {
                    ConnectionResult result =
                            new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null);
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(result);
                    }
                }
            }
        });
    }

    /**
     * Disconnect, dropping a connection still pending.
     */
    public void disconnect() {
        connecting = false;
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * @return the account connected as (used by the stand-in's Plus APIs).
     * @throws IllegalStateException when not connected.
     */
    public Account getConnectedAccount() {
        if (account == null) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return account;
    }

    /**
     * Builds a GoogleApiClient.
     */
    public static final class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks =
                new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners =
                new ArrayList<OnConnectionFailedListener>();

        /**
         * Start a client for the given context (the stand-in needs nothing from it).
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Add an API; the stand-in serves every API with the signed-in account, so the API and its
         * options are not kept.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
