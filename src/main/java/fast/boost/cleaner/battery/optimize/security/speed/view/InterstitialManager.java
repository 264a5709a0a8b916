package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fast.boost.cleaner.battery.optimize.security.speed.BoostResultActivity;
import fast.boost.cleaner.battery.optimize.security.speed.CleanTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.services.BoostAccessibilityService;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;

import java.util.ArrayList;

/**
 * One boost: the overlay MainActivity.startBoost builds and the apps it stops in turn, each on
 * its App-info page (BoostAccessibilityService presses Force stop there). The listeners and
 * receivers of the overlay call openNextApp, finish and stop.
 */
public class InterstitialManager {

    /** Only one boost runs at a time. */
    public static boolean started;
    /** The manager of the latest boost (set by reset), used by the static methods. */
    private static InterstitialManager current;

    public Context context;
    public float progress;
    public boolean finished;
    public ArrayList<WhiteListEntry> apps = new ArrayList<WhiteListEntry>();
    public int cleanedCount;
    public int totalCount;
    public int decimalTextSize;
    public WindowManager windowManager;
    public View rootView;
    public ImageView turboBackground;
    public ImageView turboImage;
    public RelativeLayout mainLayout;
    public CleanView cleanView;
    public CleanView cleanViewBackground;
    public TextView scheduleText;
    public ImageView appIcon;
    public TextView boostingText;
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver appKilledReceiver;
    public BroadcastReceiver closeDialogsReceiver;
    private boolean overlayRemoved;

    /** A boost has started and has not finished. */
    public static boolean isBoosting() {
        return started && current != null && !current.finished;
    }

    /** The overlay of the latest boost was added and has not been removed. */
    public static boolean isShowing() {
        return current != null && current.overlayShown();
    }

    /** Removes the overlay of the latest boost if it is still shown. */
    public static void dismiss() {
        if (current != null) {
            current.removeOverlay();
        }
    }

    /** Clears the per-boost state and makes this the current boost. */
    public void reset() {
        apps.clear();
        cleanedCount = 0;
        totalCount = 0;
        progress = 0.0f;
        finished = false;
        current = this;
    }

    /** Opens the App-info page of the next app to stop and shows its icon. */
    void openNextApp() {
        WhiteListEntry app = apps.get(cleanedCount);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + app.packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
        appIcon.setImageDrawable(app.getIcon(context));
        showSchedule();
    }

    /** Shows "cleaned/total" in the schedule text. */
    void showSchedule() {
        scheduleText.setText(cleanedCount + "/" + totalCount);
    }

    /** Ends the boost after the last app: stores the clean time and opens the result screen. */
    void finish() {
        finished = true;
        CleanTimeStore.markCleaned(context);
        stop(context);
        Intent result = new Intent(context, BoostResultActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(result);
    }

    /**
     * Stops the boost: removes the overlay, unregisters the receivers (registered on the
     * application context) and resets the accessibility service.
     */
    void stop(Context ctx) {
        BoostAccessibilityService.reset();
        removeOverlay();
        Context appContext = ctx.getApplicationContext();
        appContext.unregisterReceiver(phoneStateReceiver);
        appContext.unregisterReceiver(appKilledReceiver);
        appContext.unregisterReceiver(closeDialogsReceiver);
        started = false;
    }

    private boolean overlayShown() {
        return !overlayRemoved && rootView != null && rootView.getParent() != null;
    }

    private void removeOverlay() {
        if (overlayShown()) {
            overlayRemoved = true;
            windowManager.removeView(rootView);
        }
    }
}
