// Stand-in for com.facebook.CallbackManager of the Facebook Android SDK, which no registry
// reachable here serves; only the members this project calls.
package com.facebook;

import android.content.Intent;

/**
 * Receives activity results meant for Facebook screens.
 */
public interface CallbackManager {

    /**
     * Returns true when the result belonged to a Facebook screen and was handled.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Creates callback managers.
     */
    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // No Facebook screen is ever started here, so no result is ever theirs.
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
