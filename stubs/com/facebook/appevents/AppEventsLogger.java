// Stands in for the Facebook SDK's app events, which can't be had here: activate and deactivate.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's activate and deactivate calls to the log instead of sending them.
 */
public final class AppEventsLogger {

    private static final String TAG = "AppEvents";

    private AppEventsLogger() {
    }

    /** The app came to the front. */
    public static void activateApp(Context context) {
        Log.d(TAG, "activate " + context.getPackageName());
    }

    /** The app went to the back. */
    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivate " + context.getPackageName());
    }
}
