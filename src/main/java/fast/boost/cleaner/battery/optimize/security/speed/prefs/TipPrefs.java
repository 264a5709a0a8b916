package fast.boost.cleaner.battery.optimize.security.speed.prefs;

import android.content.Context;

/**
 * Remembers which one-time tips were shown (prefs "app_tips").
 */
public final class TipPrefs {

    private TipPrefs() {
    }

    /** After this the white-list tip is not shown again. */
    public static void setWhiteListTipShown(Context context) {
        context.getSharedPreferences("app_tips", Context.MODE_PRIVATE).edit()
                .putBoolean("white_list_tip", true).commit();
    }
}
