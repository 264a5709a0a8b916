/*
 * Static getters and setters over one private preferences file, each reading or writing a single
 * key. Every setter uses commit(), so the value is on disk when the call returns and a later read
 * sees it.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Power-save switches in prefs "power_save": the screen-save flag (on until turned off) and the
 * clean-notify and recommend-notify states (1 = on, 0 = off).
 */
public final class PowerSaveSettings {

    private static final String PREFS = "power_save";
    private static final String KEY_SCREEN_SAVE = "screen_save";
    private static final String KEY_CLEAN_NOTIFY = "clean_notify";
    private static final String KEY_RECOMMEND_NOTIFY = "recommend_notify";

    private PowerSaveSettings() {
    }

    /**
     * Looked up on each call; within a process the framework hands back the same SharedPreferences
     * instance for the same name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isScreenSaveOn(Context context) {
        // Defaults to true, so a fresh install counts as on until something writes false.
        return prefs(context).getBoolean(KEY_SCREEN_SAVE, true);
    }

    public static void setScreenSaveOn(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_SCREEN_SAVE, on).commit();
    }

    public static int getCleanNotifyState(Context context) {
        // A missing value reads as 0, the off state.
        return prefs(context).getInt(KEY_CLEAN_NOTIFY, 0);
    }

    public static void setCleanNotifyState(Context context, int state) {
        prefs(context).edit().putInt(KEY_CLEAN_NOTIFY, state).commit();
    }

    public static int getRecommendNotifyState(Context context) {
        return prefs(context).getInt(KEY_RECOMMEND_NOTIFY, 0);
    }

    public static void setRecommendNotifyState(Context context, int state) {
        prefs(context).edit().putInt(KEY_RECOMMEND_NOTIFY, state).commit();
    }
}
