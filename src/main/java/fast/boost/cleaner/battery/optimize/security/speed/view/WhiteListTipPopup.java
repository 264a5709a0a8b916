package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The one-time tip over the first app of the grid, shown in a popup around the given view.
 */
public class WhiteListTipPopup {

    public PopupWindow popupWindow;
    public Context context;

    public WhiteListTipPopup(Activity activity, View content) {
        context = activity;
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
