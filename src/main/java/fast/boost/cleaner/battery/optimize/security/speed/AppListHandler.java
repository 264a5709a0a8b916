/*
 * Dims or restores rows in the main screen's app grid to match package-name lists posted to this
 * handler. Message code 1 marks each listed package's row as ignored and code 2 restores it. Every
 * row that actually changes state sends a code to MainActivity's main handler: 6 after dimming and
 * 5 after restoring. Work runs only while the activity is alive and its app list container is
 * present and not GONE.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

final class AppListHandler extends Handler {

    /**
     * Static, so every instance shares it and the activity from the most recently constructed
     * handler is the one updated; held weakly so queued messages don't keep a finished activity in
     * memory.
     */
    private static WeakReference activityRef;

    public AppListHandler(MainActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages without a payload are dropped here, so both cases below can cast obj to List
        // without another null check.
        if (message.obj == null) {
            return;
        }
        switch (message.what) {
        default:
            break;

        case 1:
            updateAppItems(1, (List) message.obj);
            break;

        case 2:
            updateAppItems(2, (List) message.obj);
            break;
        }
    }

    /**
     * i is the message code: 1 dims matching rows and any other value restores them.
     */
    private static void updateAppItems(int i, List list) {
        MainActivity activity;
        activity = (MainActivity) activityRef.get();
        if (activity == null || activity.appListContainer == null
                || activity.appListContainer.getVisibility() == View.GONE || activity.appGrid == null
                || list == null) {
            return;
        }
        // Each element is cast to String as a package name.
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            updateGridItem(activity, activity.appGrid, (String) iterator.next(), i);
        }

    }

    /**
     * Rows are matched by the text of their appPackageName view, and only the grid's current child
     * views are scanned, so a row that has no child view is not changed.
     */
    private static void updateGridItem(MainActivity activity, GridView gridView, String appPackageName,
            int i) {
        for (int j = 0; j < gridView.getChildCount(); j++) {
            View childView = gridView.getChildAt(j);
            CharSequence labelStr = ((TextView) childView.findViewById(R.id.appPackageName)).getText();
            if (appPackageName.equals(labelStr)) {
                TextView nameTextView = (TextView) childView.findViewById(R.id.appName);
                TextView memoryTextView = (TextView) childView.findViewById(R.id.appMemory);
                TextView nameTextViewBack = (TextView) childView.findViewById(R.id.appNameBack);
                ImageView iconImageView = (ImageView) childView.findViewById(R.id.appIcon);
                if (i == 1) {
                    // Alpha doubles as the row state: only a row at exactly 1.0 is dimmed, so a
                    // repeated code 1 for an already dimmed row changes nothing and sends no
                    // second 6.
                    if (ViewHelper.getAlpha(iconImageView) == 1.0F) {
                        ViewHelper.setAlpha(iconImageView, 0.3F);
                        nameTextView
                                .setTextColor(activity.getResources().getColor(R.color.font_color_app_memory));
                        // The memory text is saved into appNameBack before being replaced, so the
                        // restore branch can copy it back.
                        nameTextViewBack.setText(memoryTextView.getText());
                        memoryTextView.setText(R.string.activity_main_has_ignore);
                        if (MainActivity.getMainHandler() != null) {
                            MainActivity.getMainHandler().sendEmptyMessage(6);
                        }
                    }
                } else if (ViewHelper.getAlpha(iconImageView) == 0.3F) {
                    ViewHelper.setAlpha(iconImageView, 1.0F);
                    nameTextView.setTextColor(activity.getResources().getColor(R.color.font_color_app_name));
                    memoryTextView.setTextColor(activity.getResources()
                            .getColor(R.color.font_color_app_memory));
                    memoryTextView.setText(nameTextViewBack.getText());
                    if (MainActivity.getMainHandler() != null) {
                        MainActivity.getMainHandler().sendEmptyMessage(5);
                    }
                }
            }
        }

    }

}
