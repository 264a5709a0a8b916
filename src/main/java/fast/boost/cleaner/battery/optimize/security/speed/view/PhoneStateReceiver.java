/*
 * Calls stop on the given manager when the phone starts ringing, when a call goes off hook, or
 * when the screen turns off. It passes the context stored at construction, not the one the
 * broadcast brings.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Stops the boost when a call rings or is answered, or when the screen goes off.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private final InterstitialManager manager;
    private final Context context;

    public PhoneStateReceiver(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        // The state extra is read for every action and is null for screen-off; the equals calls on
        // the constants below handle that null.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        boolean inCall = TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)
                && (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state));
        // An idle state, as after a call ends, matches neither check, so hanging up stops nothing.
        if (inCall || Intent.ACTION_SCREEN_OFF.equals(action)) {
            manager.stop(context);
        }
    }
}
