package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import fast.boost.cleaner.battery.optimize.security.speed.MainActivity;

/**
 * Sends the user to the accessibility settings (request code 213) and shows the tip that asks to
 * turn the boost service on. BoostAccessibilityService clears waiting when it connects.
 */
public class AccessibilityPrompt {

    /** Set while the user is in the accessibility settings because of this prompt. */
    public static boolean waiting;

    public AccessibilityPrompt(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 213);
        waiting = true;
        MainActivity.getMainHandler().sendEmptyMessage(7);
    }
}
