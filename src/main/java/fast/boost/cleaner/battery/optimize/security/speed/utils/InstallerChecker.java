/*
 * Process-wide singleton that lists installed package names by asking the PackageManager again on
 * every call, so the result is never cached.
 */
package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which packages are installed, as the PackageManager reports them.
 */
public final class InstallerChecker {

    private static InstallerChecker instance;

    private final Context context;

    private InstallerChecker(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized InstallerChecker getInstance(Context context) {
        // Synchronized so that concurrent first calls create one instance; contexts passed later
        // are ignored.
        if (instance == null) {
            instance = new InstallerChecker(context);
        }
        return instance;
    }

    /** The names of the packages installed now. */
    public List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
