package fast.boost.cleaner.battery.optimize.security.speed.utils.apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import fast.boost.cleaner.battery.optimize.security.speed.IgnoreListStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the app lists from the device: the running apps a boost may stop, the white list and the
 * installed apps that can be added to it. Lists hold WhiteListEntry items.
 */
public final class InstalledAppsLoader {

    /** Memory of the apps the last loadApps listed, in bytes. */
    private static long loadedMemory;

    private InstalledAppsLoader() {
    }

    /**
     * The running apps that are installed, not system apps, not this app and not on the white
     * list; one entry per package, its memory summed over the package's processes.
     */
    public static List loadApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<String> whiteList = whiteListPackages(context);
        Map<String, WhiteListEntry> entries = new LinkedHashMap<String, WhiteListEntry>();
        long total = 0;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                for (String pkg : process.pkgList) {
                    ApplicationInfo info = installedApp(pm, pkg);
                    if (info == null || !listable(context, info, whiteList)) {
                        continue;
                    }
                    WhiteListEntry entry = entries.get(pkg);
                    if (entry == null) {
                        entry = newEntry(pm, info);
                        entries.put(pkg, entry);
                    }
                    long memory = processMemory(am, process.pid);
                    entry.memory += memory;
                    total += memory;
                }
            }
        }
        loadedMemory = total;
        return new ArrayList<WhiteListEntry>(entries.values());
    }

    public static long getLoadedMemory() {
        return loadedMemory;
    }

    /** Forgets the memory figure of the last load. */
    public static void resetLoadedMemory() {
        loadedMemory = 0;
    }

    /** Entries for the saved white list packages that are still installed. */
    public static List getWhiteList(Context context) {
        PackageManager pm = context.getPackageManager();
        List<WhiteListEntry> entries = new ArrayList<WhiteListEntry>();
        for (String pkg : whiteListPackages(context)) {
            ApplicationInfo info = installedApp(pm, pkg);
            if (info != null) {
                entries.add(newEntry(pm, info));
            }
        }
        return entries;
    }

    /** Installed non-system apps that are not on the white list and are not this app. */
    public static List loadInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<String> whiteList = whiteListPackages(context);
        List<WhiteListEntry> entries = new ArrayList<WhiteListEntry>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (listable(context, info, whiteList)) {
                entries.add(newEntry(pm, info));
            }
        }
        return entries;
    }

    /** Kills the background processes of every app loadApps lists. */
    public static void releaseMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (Object entry : loadApps(context)) {
            am.killBackgroundProcesses(((WhiteListEntry) entry).packageName);
        }
    }

    private static List<String> whiteListPackages(Context context) {
        String[] packages = IgnoreListStore.load(context);
        return packages == null ? Collections.<String>emptyList() : Arrays.asList(packages);
    }

    /** True for an app that is not a system app, not this app and not on the white list. */
    private static boolean listable(Context context, ApplicationInfo info, List<String> whiteList) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())
                && !whiteList.contains(info.packageName);
    }

    /** The package's info, or null when it is not installed. */
    private static ApplicationInfo installedApp(PackageManager pm, String pkg) {
        try {
            return pm.getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The process's total PSS in bytes. */
    private static long processMemory(ActivityManager am, int pid) {
        return am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPss() * 1024L;
    }

    private static WhiteListEntry newEntry(PackageManager pm, ApplicationInfo info) {
        WhiteListEntry entry = new WhiteListEntry();
        entry.packageName = info.packageName;
        entry.label = pm.getApplicationLabel(info).toString();
        return entry;
    }
}
