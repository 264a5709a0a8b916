/*
 * Runs once on a background thread: it sums the memory field of each entry the loader returns,
 * asks the loader to release memory, then hands the total back on the main thread to the service's
 * listener.
 */
package fast.boost.cleaner.battery.optimize.security.speed.services;

import android.os.AsyncTask;

import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;

import java.util.Iterator;
import java.util.List;

/**
 * Kills the background apps InstalledAppsLoader lists and reports the memory they held (as
 * loaded just before killing them) to the service's cleanListener.
 */
public class CleanningTask extends AsyncTask<Object, Void, Long> {

    private final CleanningService service;

    public CleanningTask(CleanningService service) {
        this.service = service;
    }

    @Override
    protected Long doInBackground(Object... params) {
        long bytes = 0;
        // An empty list leaves the total at 0, which is still reported.
        List apps = InstalledAppsLoader.loadApps(service);
        Iterator iterator = apps.iterator();
        while (iterator.hasNext()) {
            bytes += ((WhiteListEntry) iterator.next()).memory;
        }
        InstalledAppsLoader.releaseMemory(service);
        return bytes;
    }

    @Override
    protected void onPostExecute(Long bytes) {
        // With no listener set the result is dropped.
        if (service.cleanListener != null) {
            service.cleanListener.onCleanedSize(bytes);
        }
    }
}
