package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;

import fast.boost.cleaner.battery.optimize.security.speed.model.MoreMenuItem;

import java.util.List;

/**
 * The more menu's current entries, rebuilt by MainActivity on every tap of the more button.
 */
public class MoreMenuItems {

    public static Context context;
    public static MoreMenuItem cleanNotifyItem;
    public static MoreMenuItem recommendItem;
    public static MoreMenuItem privacyItem;
    public static List<MoreMenuItem> items;
}
