/*
 * Keeps a screen-off receiver registered for the service's lifetime, from onCreate to onDestroy.
 * On each screen-off event it reads the charger state and the stored screen-save flag, and
 * launches the lock activity only when both allow it.
 */
package fast.boost.cleaner.battery.optimize.security.speed.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import fast.boost.cleaner.battery.optimize.security.speed.ChargingLockActivityB;
import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;

/**
 * While running, opens ChargingLockActivityB when the screen goes off, the device is charging
 * and screen save is on.
 */
public class LockScreenService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky battery broadcast tells whether a charger is plugged in.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // A missing battery intent counts as unplugged (0); any nonzero EXTRA_PLUGGED value,
            // such as AC or USB, counts as charging.
            int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            if (plugged != 0 && PowerSaveSettings.isScreenSaveOn(context)) {
                Intent lock = new Intent(context, ChargingLockActivityB.class);
                // The context here is not an activity, so the launch has to start in a new task.
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lock);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
