package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Dismisses the accessibility tip when its time is up. It runs on the Timer thread, so it posts
 * the dismissal to the main looper.
 */
public class AccessibilityTipTimeoutTask extends TimerTask {

    private final AccessibilityTipView tip;

    public AccessibilityTipTimeoutTask(AccessibilityTipView tip) {
        this.tip = tip;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tip.dismiss();
            }
        });
    }
}
