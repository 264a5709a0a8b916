package fast.boost.cleaner.battery.optimize.security.speed.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;

/**
 * Writes the stored defaults that are still missing when the app starts.
 */
public final class StartupStore {

    private StartupStore() {
    }

    /** Screen save starts on; a value the user already chose is kept. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PowerSaveSettings.PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(PowerSaveSettings.KEY_SCREEN_SAVE)) {
            PowerSaveSettings.setScreenSaveOn(context, true);
        }
    }
}
