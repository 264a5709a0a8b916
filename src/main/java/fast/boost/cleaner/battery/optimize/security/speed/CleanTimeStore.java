package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Context;

/**
 * Keeps the time of the last clean in prefs "event_time", key "clean_time".
 */
public final class CleanTimeStore {

    private static final String PREFS = "event_time";
    private static final String KEY = "clean_time";

    /** A new clean counts only when more than this many milliseconds have passed. */
    private static final long MIN_INTERVAL = 50000L;

    private CleanTimeStore() {
    }

    /** The stored time of the last clean, 0 when there was none. */
    public static long getLastCleanTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0L);
    }

    public static boolean hasEnoughTimePassed(Context context) {
        return System.currentTimeMillis() - getLastCleanTime(context) > MIN_INTERVAL;
    }

    public static void markCleaned(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY, System.currentTimeMillis()).commit();
    }
}
