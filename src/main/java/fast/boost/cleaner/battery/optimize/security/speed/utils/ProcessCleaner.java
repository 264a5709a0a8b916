package fast.boost.cleaner.battery.optimize.security.speed.utils;

import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;

/**
 * Drops the figures the loading and cleaning code keeps between runs, so that the next run starts
 * from its own readings.
 */
public final class ProcessCleaner {

    private ProcessCleaner() {
    }

    public static void clear() {
        InstalledAppsLoader.resetLoadedMemory();
        MemoryReleaseStats.boostMemory = 0;
        MemoryReleaseStats.memoryBefore = 0;
        MemoryReleaseStats.memoryAfter = 0;
        MemoryReleaseStats.releasedMemory = 0;
    }
}
