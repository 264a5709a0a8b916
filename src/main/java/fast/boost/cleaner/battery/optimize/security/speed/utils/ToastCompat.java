package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the app's plain toasts from a string resource.
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
