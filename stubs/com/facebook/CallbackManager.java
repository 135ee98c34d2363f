/*
 * Facebook SDK stand-in (sign-in and share service: no real sign-in or post). The stand-in's
 * dialogs answer at once, so no activity result ever comes back for the manager to route.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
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
