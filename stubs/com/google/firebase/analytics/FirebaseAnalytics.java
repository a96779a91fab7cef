// Stand-in for Google Analytics for Firebase (not served here): events are only written to the
// Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs each event under the tag "FirebaseAnalytics". */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** params may be null. */
    public void logEvent(String name, Bundle params) {
        // Only logged here; the real class uploads events.
        Log.d("FirebaseAnalytics", "logEvent " + name + (params == null ? "" : " " + params));
    }
}
