package fast.boost.cleaner.battery.optimize.security.speed.prefs;

import android.content.Context;

import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;

/**
 * Writes the stored defaults that are still missing when the app starts.
 */
public final class StartupStore {

    private StartupStore() {
    }

    /** Screen save starts on; a value the user already chose is kept. */
    public static void init(Context context) {
        PowerSaveSettings.setScreenSaveOn(context, PowerSaveSettings.isScreenSaveOn(context));
    }
}
