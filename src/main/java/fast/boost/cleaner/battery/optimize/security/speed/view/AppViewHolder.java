package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag of an app selection row: the row's views and the package it shows.
 */
public class AppViewHolder {

    public String packageName;
    ImageView icon;
    TextView name;
    CheckBox selected;
}
