package fast.boost.cleaner.battery.optimize.security.speed.utils.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics: events, session start and pauses go to the log under the tag "Analytics".
 * No analytics service is reached from here.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** Marks the start of a session of the app. */
    public static void init(Context context) {
        Log.i(TAG, "session start: " + context.getPackageName());
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    /** Called from a screen's onPause. */
    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + context.getClass().getSimpleName());
    }
}
