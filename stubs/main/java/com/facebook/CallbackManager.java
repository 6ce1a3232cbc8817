// Stand-in for the Facebook SDK's CallbackManager: the stand-in's sign-in starts no activity,
// so no activity result belongs to it.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to the Facebook callbacks registered on it.
 */
public interface CallbackManager {
    /**
     * Handle an activity result.
     *
     * @return true when the result belonged to a Facebook operation.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Creates CallbackManager instances.
     */
    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
