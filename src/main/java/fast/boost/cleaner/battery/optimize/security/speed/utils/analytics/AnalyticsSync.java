package fast.boost.cleaner.battery.optimize.security.speed.utils.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports which version of the app the following events come from.
 */
public final class AnalyticsSync {

    private AnalyticsSync() {
    }

    public static void sync(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Analytics.logEvent(context, "App_Version_" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
