package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Lays a screen out under a translucent status bar. Call it after setContentView: the root view
 * of the layout is padded so that its content stays clear of the status bar.
 */
public final class ActivityPreparer {

    private ActivityPreparer() {
    }

    public static void prepare(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.getChildAt(0).setFitsSystemWindows(true);
    }
}
