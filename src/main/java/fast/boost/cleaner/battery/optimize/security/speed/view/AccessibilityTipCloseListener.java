package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.view.View;

/**
 * Dismisses the accessibility tip when its close button is tapped.
 */
public class AccessibilityTipCloseListener implements View.OnClickListener {

    private final AccessibilityTipView tip;

    public AccessibilityTipCloseListener(AccessibilityTipView tip) {
        this.tip = tip;
    }

    @Override
    public void onClick(View v) {
        tip.dismiss();
    }
}
