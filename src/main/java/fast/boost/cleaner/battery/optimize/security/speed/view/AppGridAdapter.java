/*
 * Fills a grid with one cell per WhiteListEntry. getView reuses a recycled cell or inflates
 * app_grid_item, then rewrites every field: icon, alpha, label, formatted memory, text colors, the
 * hidden package name and a blank back label. Because every field is rewritten, nothing from the
 * cell's previous app stays. Item ids are just positions.
 */
package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.List;

/**
 * One grid cell per running app: icon, label and memory, with the package name kept in a hidden
 * text view. The icon alpha holds the cell state (1.0 active, 0.3 ignored) and starts active.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;
    private final List entries;

    public AppGridAdapter(Context context, List entries) {
        this.context = context;
        this.entries = entries;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        // The list is raw, so each item is cast; an item of another type throws ClassCastException
        // here.
        WhiteListEntry entry = (WhiteListEntry) entries.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.appIcon);
        TextView name = (TextView) view.findViewById(R.id.appName);
        TextView memory = (TextView) view.findViewById(R.id.appMemory);
        // getIcon loads the drawable once and keeps it; a null result for an uninstalled app
        // clears the image.
        icon.setImageDrawable(entry.getIcon(context));
        // Reset to the active state because a recycled cell may still carry the faded alpha of the
        // app it showed before.
        ViewHelper.setAlpha(icon, 1.0F);
        name.setText(entry.label);
        name.setTextColor(context.getResources().getColor(R.color.font_color_app_name));
        // formatFileSize turns the byte count into a short unit string such as MB.
        memory.setText(Formatter.formatFileSize(context, entry.memory));
        memory.setTextColor(context.getResources().getColor(R.color.font_color_app_memory));
        ((TextView) view.findViewById(R.id.appPackageName)).setText(entry.packageName);
        ((TextView) view.findViewById(R.id.appNameBack)).setText("");
        return view;
    }
}
