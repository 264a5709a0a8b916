package fast.boost.cleaner.battery.optimize.security.speed.services;

import android.os.Binder;

/**
 * Binder handed to clients of CleanningService; it gives them the service itself.
 */
public class CleanningBinder extends Binder {

    public CleanningService service;
}
