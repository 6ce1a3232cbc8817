// Stand-in for the Twitter SDK's Result: the data of a successful operation.
package com.twitter.sdk.android.core;

/**
 * The result of a successful Twitter operation.
 *
 * @param <T>   The type of the data.
 */
public final class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
