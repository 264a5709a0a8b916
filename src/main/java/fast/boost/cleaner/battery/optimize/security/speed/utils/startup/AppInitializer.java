/*
 * Runs the app's startup once: the first init loads the ad config file, then logs the session
 * start; later calls return at once.
 */
package fast.boost.cleaner.battery.optimize.security.speed.utils.startup;

import android.content.Context;

import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf.AdConfigReader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;

/**
 * One-time setup of the analytics and ad side; later calls do nothing.
 */
public final class AppInitializer {

    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before the loads, so if reading the config throws, init still counts as done.
        initialized = true;
        AdConfigReader.init(context);
        Analytics.init(context);
    }
}
