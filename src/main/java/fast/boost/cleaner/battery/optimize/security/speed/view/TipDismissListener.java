/*
 * Sets the window alpha of a WhiteListTipPopup's context back to 1 when the tip is dismissed,
 * undoing any dimming.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * When the white-list tip closes, brings its activity's window back to full alpha.
 */
public class TipDismissListener implements PopupWindow.OnDismissListener {

    final WhiteListTipPopup tipPopup;

    public TipDismissListener(WhiteListTipPopup tipPopup) {
        this.tipPopup = tipPopup;
    }

    @Override
    public void onDismiss() {
        // The context is typed only as Context; a context that is not an activity has no window to
        // reset, so nothing happens.
        if (tipPopup.context instanceof Activity) {
            Window window = ((Activity) tipPopup.context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 1.0F;
            window.setAttributes(attributes);
        }
    }
}
