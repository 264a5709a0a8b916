package fast.boost.cleaner.battery.optimize.security.speed.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that CleanningTask cleans for. The task reports the bytes it freed to
 * cleanListener when that is set.
 */
public class CleanningService extends Service {

    public CleanSizeListener cleanListener;

    @Override
    public IBinder onBind(Intent intent) {
        CleanningBinder binder = new CleanningBinder();
        binder.service = this;
        return binder;
    }
}
