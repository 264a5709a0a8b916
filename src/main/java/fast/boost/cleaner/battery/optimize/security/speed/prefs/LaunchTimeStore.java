package fast.boost.cleaner.battery.optimize.security.speed.prefs;

import android.content.Context;

/**
 * Records when the app was first launched (prefs "action_time", key "first_launch_time").
 */
public final class LaunchTimeStore {

    private LaunchTimeStore() {
    }

    public static void saveFirstLaunchTime(Context context) {
        context.getSharedPreferences("action_time", Context.MODE_PRIVATE).edit()
                .putLong("first_launch_time", System.currentTimeMillis()).commit();
    }
}
