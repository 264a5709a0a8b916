/*
 * Calls stop on the given manager, with the stored context, when a close-system-dialogs broadcast
 * carries the reason extra "homekey".
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the boost when the system dialogs close because the home key was pressed.
 */
public class SystemDialogReceiver extends BroadcastReceiver {

    private final InterstitialManager manager;
    private final Context context;

    public SystemDialogReceiver(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // equals is called on the literal, so any other reason, and a missing extra, is ignored
        // without a null check.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            manager.stop(context);
        }
    }
}
