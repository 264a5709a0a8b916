package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;

/**
 * The tip shown over the accessibility settings. MainActivityHandler fills the fields; the close
 * button, a phone call and a timer each dismiss it.
 */
public class AccessibilityTipView {

    public Context context;
    public WindowManager windowManager;
    public View tipView;
    public BroadcastReceiver phoneReceiver;
    public Timer timer;
    private boolean dismissed;

    /**
     * Removes the tip, unregisters the call receiver and cancels the timer; later calls do nothing.
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        windowManager.removeView(tipView);
        context.unregisterReceiver(phoneReceiver);
        timer.cancel();
    }
}
