package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * When the more menu closes, brings the activity window back from dimmed to full alpha.
 */
public class MenuDismissListener implements PopupWindow.OnDismissListener {

    final MoreMenuPopup popup;
    final Activity activity;

    public MenuDismissListener(MoreMenuPopup popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 1.0F;
        window.setAttributes(attributes);
    }
}
