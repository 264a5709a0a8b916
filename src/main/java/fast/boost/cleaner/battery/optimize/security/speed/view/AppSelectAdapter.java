/*
 * Fills a list of selectable apps. getView inflates app_select_item only when no row is recycled
 * and stores an AppViewHolder as the row's tag, so reused rows skip the view lookups. It then
 * binds the icon, the label and the checkbox state from the shared selection list. Item ids are
 * positions.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.List;

/**
 * List rows of apps with a checkbox, ticked when the package is in the shared selection list.
 * Each row's tag is its {@link AppViewHolder}.
 */
public class AppSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List entries;
    /** Package names, the same list the screen's click listener edits. */
    private final List selectedPackages;

    public AppSelectAdapter(Context context, List entries, List selectedPackages) {
        this.context = context;
        this.entries = entries;
        this.selectedPackages = selectedPackages;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AppViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_select_item, parent, false);
            holder = new AppViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.appIcon);
            holder.name = (TextView) view.findViewById(R.id.appName);
            holder.selected = (CheckBox) view.findViewById(R.id.appSelected);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }
        WhiteListEntry entry = (WhiteListEntry) entries.get(position);
        // Rewritten on every bind, so a reused row's holder names the package now shown, not the
        // one before.
        holder.packageName = entry.packageName;
        holder.icon.setImageDrawable(entry.getIcon(context));
        holder.name.setText(entry.label);
        // Set on every bind, since a recycled checkbox keeps the tick of its previous app; a
        // package missing from the list shows unticked.
        holder.selected.setChecked(selectedPackages.contains(entry.packageName));
        return view;
    }
}
