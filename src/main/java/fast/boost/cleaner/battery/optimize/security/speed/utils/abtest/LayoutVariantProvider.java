package fast.boost.cleaner.battery.optimize.security.speed.utils.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Picks which result layout this install shows. The variant is chosen at random on first use and
 * kept in prefs "ab_test", key "result_layout".
 */
public final class LayoutVariantProvider {

    public enum Variant { A, B, C }

    private static final String KEY = "result_layout";

    private LayoutVariantProvider() {
    }

    public static synchronized Variant getVariant(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ab_test", Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            return Variant.valueOf(stored);
        }
        Variant[] variants = Variant.values();
        Variant chosen = variants[new Random().nextInt(variants.length)];
        prefs.edit().putString(KEY, chosen.name()).commit();
        return chosen;
    }
}
