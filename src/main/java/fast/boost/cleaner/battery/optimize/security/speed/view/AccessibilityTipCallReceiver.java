package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dismisses the accessibility tip when a call comes in or goes out.
 */
public class AccessibilityTipCallReceiver extends BroadcastReceiver {

    private final AccessibilityTipView tip;

    public AccessibilityTipCallReceiver(AccessibilityTipView tip) {
        this.tip = tip;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        tip.dismiss();
    }
}
