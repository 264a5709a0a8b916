package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Counts one app stopped (BoostAccessibilityService sends the broadcast), moves the progress on
 * and opens the next app, or finishes the boost after the last one.
 */
public class AppKilledReceiver extends BroadcastReceiver {

    private final InterstitialManager manager;

    public AppKilledReceiver(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.cleanedCount++;
        manager.progress = manager.cleanedCount / (float) manager.totalCount;
        manager.cleanView.setProgress(manager.progress);
        if (manager.cleanedCount < manager.totalCount) {
            manager.openNextApp();
        } else {
            manager.showSchedule();
            manager.finish();
        }
    }
}
