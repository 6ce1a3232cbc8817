// Stand-in for the Facebook SDK's LoginManager: signs in the one stand-in account set with
// setStandInAccount (nobody by default) instead of showing Facebook's login.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

/**
 * Signs the stand-in account in and out.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * The signed-in account; a null id means nobody is signed in.
     */
    private static String accountId;
    private static String accountName;
    private static String accountEmail;
    private static String accountGender;

    /**
     * Receives the outcome of logins.
     */
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sign one account in, or nobody with a null id (hook for tests and start-up).
     *
     * @param id        The account's id, or null.
     * @param name      The account's name.
     * @param email     The account's email.
     * @param gender    The account's gender, e.g. "male" or "female".
     */
    public static void setStandInAccount(String id, String name, String email,
            String gender) {
        accountId = id;
        accountName = name;
        accountEmail = email;
        accountGender = gender;
    }

    /**
     * Register the callback that receives the outcome of logins.
     *
     * @param callbackManager   The caller's callback manager.
     * @param callback          The callback.
     */
    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<LoginResult> callback) {
        // The callbackManager is ignored here, while in the SDK results arrive only once
        // onActivityResult is passed to it.
        this.callback = callback;
    }

    /**
     * Log in; the outcome reaches the registered callback on the main thread: success with an
     * access token for the signed-in account, else an error.
     *
     * @param activity      The activity asking.
     * @param permissions   The read permissions asked for.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The activity and permissions are ignored. No login screen opens, and the outcome is
        // posted with no activity result involved.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String userId = currentAccountId();
                if (userId != null) {
                    callback.onSuccess(new LoginResult(
                            new AccessToken(UUID.randomUUID().toString(), userId)));
                } else {
                    callback.onError(new FacebookException("No account is signed in"));
                }
            }
        });
    }

    /**
     * Sign the account out, so a later login fails.
     */
    public void logOut() {
        setStandInAccount(null, null, null, null);
    }

    /**
     * The profile the Graph API answers for "/me" (used by the stand-in's GraphRequest).
     *
     * @param userId    The id the access token was issued for.
     * @return {"id","name","email","gender"} while that account is signed in, else null.
     */
    public JSONObject getStandInProfile(String userId) {
        if (accountId == null || !accountId.equals(userId)) {
            return null;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("id", accountId);
            profile.put("name", accountName);
            profile.put("email", accountEmail);
            profile.put("gender", accountGender);
            return profile;
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    private static String currentAccountId() {
        return accountId;
    }
}
