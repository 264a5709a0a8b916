package fast.boost.cleaner.battery.optimize.security.speed.utils.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One app in the lists: its package, label, memory in bytes and, once loaded, its icon.
 */
public class WhiteListEntry {
    public String packageName;
    public String label;
    public long memory;
    public Drawable icon;

    /** The icon, loaded from the PackageManager on first use; null when the app is gone. */
    public Drawable getIcon(Context context) {
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return icon;
    }
}
