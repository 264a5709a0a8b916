package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the white list: package names joined by ";" in prefs "white_list", key "white_pacakges".
 */
public final class IgnoreListStore {

    private static final String PREFS = "white_list";
    private static final String KEY = "white_pacakges";

    private IgnoreListStore() {
    }

    /** Stores the joined package names as they are. */
    public static void save(Context context, String joined) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, joined).commit();
    }

    /**
     * The stored package names, empty parts dropped; null when nothing is stored.
     */
    public static String[] load(Context context) {
        String joined = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        List<String> packages = new ArrayList<String>();
        for (String part : joined.split(";")) {
            if (part.length() > 0) {
                packages.add(part);
            }
        }
        return packages.isEmpty() ? null : packages.toArray(new String[packages.size()]);
    }

    /** Removes every occurrence of the package and saves the rest. */
    public static void removeFromWhiteList(Context context, String packageName) {
        List<String> rest = new ArrayList<String>();
        String[] packages = load(context);
        if (packages != null) {
            for (String pkg : packages) {
                if (!pkg.equals(packageName)) {
                    rest.add(pkg);
                }
            }
        }
        save(context, TextUtils.join(";", rest));
    }
}
