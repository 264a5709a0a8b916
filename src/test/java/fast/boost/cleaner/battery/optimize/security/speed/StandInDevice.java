/*
 * Builds the device the tests run against from stubs/device_apps.txt. install registers each
 * listed app with the shadow PackageManager, gives it a running process and records that process's
 * PSS. ProcessMemory answers getProcessMemoryInfo from that record and logs each
 * killBackgroundProcesses call. Both collections are static and install clears them, so a test
 * that reads them calls install first, and the shadow must be enabled through @Config for the
 * answers to come from here.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in device on Robolectric's host: installs and runs the apps listed in
 * stubs/device_apps.txt, and answers each process's memory from that list.
 */
public final class StandInDevice {

    /** Total PSS in KiB of each running process, by pid. */
    static final Map<Integer, Integer> PSS = new HashMap<Integer, Integer>();
    /** The packages whose background processes were killed, in order. */
    static final List<String> KILLED = Collections.synchronizedList(new ArrayList<String>());

    /** Puts the listed apps on the device, installed and running; returns their packages. */
    public static List<String> install(Context context) throws IOException {
        List<String> packages = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        PSS.clear();
        KILLED.clear();
        // Pids are given out from 2001 upward in file order; a pid missing from PSS reads as 0
        // below.
        int pid = 2000;
        // Each line is package|label|PSS in KiB, and lines starting with # and blank lines are
        // skipped; the path is relative to the test run's working directory.
        for (String line : Files.readAllLines(Paths.get("stubs/device_apps.txt"))) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] app = line.split("\\|");
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(context.getPackageManager()).installPackage(info);
            // The process is named after its package and hosts only that package.
            processes.add(new ActivityManager.RunningAppProcessInfo(app[0], ++pid, new String[]{app[0]}));
            PSS.put(pid, Integer.parseInt(app[2]));
            packages.add(app[0]);
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
        return packages;
    }

    /** ActivityManager with the listed processes' memory. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per requested pid, in the same order; the listed PSS goes into
            // dalvikPss and the other fields keep their defaults.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                Integer pss = PSS.get(pids[i]);
                infos[i].dalvikPss = pss == null ? 0 : pss;
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Recorded before the shadow's own handling, so tests see every call, duplicates
            // included, from whatever thread makes it.
            KILLED.add(packageName);
            super.killBackgroundProcesses(packageName);
        }
    }
}
