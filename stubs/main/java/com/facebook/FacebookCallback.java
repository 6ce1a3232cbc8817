// Stand-in for the Facebook SDK's FacebookCallback: how a sign-in reports its outcome.
package com.facebook;

/**
 * Receives the outcome of a Facebook operation.
 *
 * @param <RESULT>  The type of a successful result.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
