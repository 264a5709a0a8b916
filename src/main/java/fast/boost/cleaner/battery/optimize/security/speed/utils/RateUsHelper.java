package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store so the user can rate it.
 */
public final class RateUsHelper {

    private RateUsHelper() {
    }

    public static void openRating(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
