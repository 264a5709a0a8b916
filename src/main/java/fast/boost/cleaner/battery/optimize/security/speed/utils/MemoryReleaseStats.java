package fast.boost.cleaner.battery.optimize.security.speed.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory figures of a boost, all in bytes: the available memory before the boost (boostMemory,
 * memoryBefore), after it (memoryAfter) and the difference (releasedMemory).
 */
public final class MemoryReleaseStats {

    public static long boostMemory;
    public static long memoryBefore;
    public static long memoryAfter;
    public static long releasedMemory;

    private MemoryReleaseStats() {
    }

    /** MemTotal from /proc/meminfo. */
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    /** MemAvailable from /proc/meminfo. */
    public static long getAvailableMemory() {
        return readMemInfo("MemAvailable:");
    }

    /**
     * The value of one /proc/meminfo line (given there in kB) in bytes; 0 when the line or the
     * file can't be read.
     */
    private static long readMemInfo(String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(name)) {
                    String[] parts = line.substring(name.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]) * 1024L;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /** The available memory the ActivityManager reports. */
    public static long readAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Compares the memory available now with the reading taken before the boost. */
    public static long calculate(Context context) {
        memoryBefore = boostMemory;
        memoryAfter = readAvailableMemory(context);
        releasedMemory = Math.max(0L, memoryAfter - memoryBefore);
        return releasedMemory;
    }

    /** "... of memory released" with the size between the before and after readings. */
    public static String getReleasedText(Context context) {
        return context.getString(R.string.memory_released,
                Formatter.formatFileSize(context, Math.max(0L, memoryAfter - memoryBefore)));
    }

    /** Takes the bytes the cleaning service reported as the released memory. */
    public static long calcCleanedSize(Context context, long bytes) {
        releasedMemory = Math.max(0L, bytes);
        return releasedMemory;
    }
}
