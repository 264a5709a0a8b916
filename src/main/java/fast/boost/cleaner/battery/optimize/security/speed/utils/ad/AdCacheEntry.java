package fast.boost.cleaner.battery.optimize.security.speed.utils.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Ad texts and icon cached for a screen in prefs "ad_cache", under keys that start with the
 * screen's key. They take the place of the ad's own texts and icon.
 */
public class AdCacheEntry {
    public String title;
    public String description;
    public String callToAction;
    public byte[] iconBytes;

    /** The cached entry for the key, or null when nothing is cached for it. */
    public static AdCacheEntry load(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("ad_cache", Context.MODE_PRIVATE);
        AdCacheEntry entry = new AdCacheEntry();
        entry.title = prefs.getString(key + "_title", null);
        entry.description = prefs.getString(key + "_description", null);
        entry.callToAction = prefs.getString(key + "_call_to_action", null);
        String icon = prefs.getString(key + "_icon", null);
        if (icon != null) {
            entry.iconBytes = Base64.decode(icon, Base64.DEFAULT);
        }
        if (entry.title == null && entry.description == null && entry.callToAction == null && icon == null) {
            return null;
        }
        return entry;
    }
}
