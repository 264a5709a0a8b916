/*
 * Ends a boost early: a tap calls the manager's stop with the context given at construction. stop
 * uses that context's application context to unregister the boost's receivers.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;
import android.view.View;

/**
 * Stops the boost when the overlay's close button is tapped.
 */
public class CloseBoostClickListener implements View.OnClickListener {

    private final InterstitialManager manager;
    private final Context context;

    public CloseBoostClickListener(InterstitialManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        manager.stop(context);
    }
}
