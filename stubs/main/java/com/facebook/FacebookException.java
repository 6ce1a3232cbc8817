// Stand-in for the Facebook SDK's FacebookException: a failed sign-in or request.
package com.facebook;

/**
 * Error raised by the Facebook stand-in.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
