/*
 * Builds the more menu's popup from an inflated layout whose list view shows the given items
 * through ItemAdapter. The adapter keeps the list it is handed, so later changes to those item
 * objects (as MenuItemClickListener makes) appear once the adapter is told its data changed. The
 * list view and the popup window are both public so listeners can refresh the list and dismiss the
 * popup; showing the popup and dimming the window are left to the caller.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import fast.boost.cleaner.battery.optimize.security.speed.model.MoreMenuItem;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.List;

/**
 * The more menu: a popup holding a list of {@link MoreMenuItem}s (icon and title).
 */
public class MoreMenuPopup {

    public ListView listView;
    public PopupWindow popupWindow;

    public MoreMenuPopup(Activity activity, List<MoreMenuItem> items) {
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // popup sizes the content itself.
        View content = LayoutInflater.from(activity).inflate(R.layout.more_menu_popup, null);
        listView = (ListView) content.findViewById(R.id.menuList);
        listView.setAdapter(new ItemAdapter(activity, items));
        // WRAP_CONTENT in both directions sizes the popup to the list's measured content.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Rows of the menu. Icon and title are read on each getView, so a changed iconRes shows
     * after notifyDataSetChanged.
     */
    static class ItemAdapter extends BaseAdapter {

        private final Activity activity;
        private final List<MoreMenuItem> items;

        ItemAdapter(Activity activity, List<MoreMenuItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids only stay tied to an item while the list
            // order does not change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as given, and a new one is inflated only when none is
            // passed; attachToRoot false leaves attaching the row to the list.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.more_menu_item, parent, false);
            }
            // Both the icon and the title are set on every call, so a recycled row never keeps
            // another item's icon or title.
            MoreMenuItem item = items.get(position);
            ((ImageView) view.findViewById(R.id.menuIcon)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.menuTitle)).setText(item.titleRes);
            return view;
        }
    }
}
