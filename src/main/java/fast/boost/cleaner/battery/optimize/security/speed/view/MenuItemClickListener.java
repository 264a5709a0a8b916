/*
 * Reacts to taps on rows of the more menu by the row's key, which it reads from the shared
 * MoreMenuItems.items list at the tapped position, so that list must line up with the rows the
 * popup's adapter shows. The two notify rows flip a stored 0/1 state in PowerSaveSettings, swap
 * the icon on the shared item object and refresh the popup's adapter so the row redraws. Only the
 * clean row also posts or cancels an ongoing notification. The privacy row opens PrivacyActivity
 * and closes the popup, and each branch logs an analytics event named after its action.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import fast.boost.cleaner.battery.optimize.security.speed.NotifyBoostResultActivity;
import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;
import fast.boost.cleaner.battery.optimize.security.speed.PrivacyActivity;
import fast.boost.cleaner.battery.optimize.security.speed.model.MoreMenuItem;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.optimize.cleaner.battery.security.speed.R;

/**
 * Handles a tap in the more menu: the two notify entries flip their stored state and icon, the
 * privacy entry opens the privacy page.
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    /** Id of the ongoing clean notification, used to post and to cancel it. */
    static final int CLEAN_NOTIFY_ID = 1001;
    /**
     * Channel id for the clean notification; on API 26 and later the builder must name a channel,
     * which buildCleanNotification creates before every post.
     */
    static final String CLEAN_CHANNEL_ID = "clean_notify";

    final Activity activity;
    final MoreMenuPopup popup;

    public MenuItemClickListener(Activity activity, MoreMenuPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the static list, not the adapter. A key that matches no branch does
        // nothing.
        MoreMenuItem item = MoreMenuItems.items.get(position);
        if ("clean_notify".equals(item.key)) {
            // Any stored value other than 1 counts as off, so the tap turns it on. For example,
            // stored 0 gives on = true and stores 1, and stored 1 gives on = false and stores 0.
            boolean on = PowerSaveSettings.getCleanNotifyState(activity) != 1;
            PowerSaveSettings.setCleanNotifyState(activity, on ? 1 : 0);
            // The icon is changed on the shared item, which the adapter reads again in getView;
            // the notifyDataSetChanged call below makes the list redraw the row.
            item.iconRes = on ? R.drawable.main_setting_icon_notify_boost_open
                    : R.drawable.main_setting_icon_notify_boost_close;
            ((BaseAdapter) popup.listView.getAdapter()).notifyDataSetChanged();
            NotificationManager manager = (NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting and cancelling use the same id, so a cancel removes the notification an
            // earlier tap posted.
            if (on) {
                manager.notify(CLEAN_NOTIFY_ID, buildCleanNotification(manager));
            } else {
                manager.cancel(CLEAN_NOTIFY_ID);
            }
            Analytics.logEvent(activity, on ? "Main_menu_cleanNotify_on" : "Main_menu_cleanNotify_off");
        } else if ("recommand".equals(item.key)) {
            // This is the same flip as the clean row, but nothing is posted here; only the stored
            // state and the icon change.
            boolean on = PowerSaveSettings.getRecommendNotifyState(activity) != 1;
            PowerSaveSettings.setRecommendNotifyState(activity, on ? 1 : 0);
            item.iconRes = on ? R.drawable.main_setting_icon_notify_open
                    : R.drawable.main_setting_icon_notify_close;
            ((BaseAdapter) popup.listView.getAdapter()).notifyDataSetChanged();
            Analytics.logEvent(activity, on ? "Main_menu_recommend_on" : "Main_menu_recommend_off");
        } else if ("privacy".equals(item.key)) {
            Analytics.logEvent(activity, "Main_menu_privacy");
            activity.startActivity(new Intent(activity, PrivacyActivity.class));
            // The popup closes only after the privacy row is tapped; the notify rows leave it open
            // so the changed icon stays in view.
            popup.popupWindow.dismiss();
        }
    }

    /**
     * The ongoing notification whose tap opens NotifyBoostResultActivity. Creates its channel on
     * API 26 and later.
     */
    private Notification buildCleanNotification(NotificationManager manager) {
        Intent intent = new Intent(activity, NotifyBoostResultActivity.class);
        // Request code 0 and an equal intent give back the same PendingIntent on repeated posts; a
        // mutability flag is required on API 31 and later.
        PendingIntent content = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Notification channels exist only from API 26 (O); older releases use the builder without
        // a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CLEAN_CHANNEL_ID,
                    activity.getString(R.string.popup_menu_notify_clean),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(activity, CLEAN_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(activity);
        }
        // setOngoing sets FLAG_ONGOING_EVENT, so the user cannot swipe the notification away;
        // cancel with CLEAN_NOTIFY_ID removes it.
        return builder.setSmallIcon(R.drawable.quick_boost_icon)
                .setContentTitle(activity.getString(R.string.notify_clean_title))
                .setContentText(activity.getString(R.string.notify_clean_text))
                .setContentIntent(content)
                .setOngoing(true)
                .build();
    }
}
