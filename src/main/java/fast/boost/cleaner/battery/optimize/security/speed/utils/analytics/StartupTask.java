package fast.boost.cleaner.battery.optimize.security.speed.utils.analytics;

import android.content.Context;

import fast.boost.cleaner.battery.optimize.security.speed.utils.startup.AppInitializer;

/**
 * Does the app's one-time analytics and ad setup off the main thread.
 */
public class StartupTask implements Runnable {

    private final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppInitializer.init(context);
    }
}
