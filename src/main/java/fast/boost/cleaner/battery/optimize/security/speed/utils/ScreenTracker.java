package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.app.Activity;

import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;

/**
 * Records each time a screen comes to the front, as an analytics event named after the screen.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    /** Called from onResume. */
    public static void track(Activity activity) {
        Analytics.logEvent(activity, activity.getClass().getSimpleName() + "_Resume");
    }
}
