/*
 * Toggles one row's package in IgnoreListActivity's shared selection list and sets the row's
 * checkbox to match. It then enables the remove button only while the selection is non-empty.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import fast.boost.cleaner.battery.optimize.security.speed.view.AppViewHolder;
import fast.boost.optimize.cleaner.battery.security.speed.R;

final class SelectionToggleListener implements AdapterView.OnItemClickListener {
    final IgnoreListActivity outerActivity;

    SelectionToggleListener(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.appSelected);
        // The row's tag must be an AppViewHolder, or the cast fails. Its packageName is the key
        // toggled in the list.
        AppViewHolder viewHolder = (AppViewHolder) view.getTag();
        String packageName = viewHolder.packageName;
        if (outerActivity.selectedPackages.contains(packageName)) {
            outerActivity.selectedPackages.remove(packageName);
            checkBox.setChecked(false);
        } else {
            outerActivity.selectedPackages.add(packageName);
            checkBox.setChecked(true);
        }
        // Matches onCreate, which starts with an empty selection and the button disabled.
        if (outerActivity.selectedPackages.size() == 0)
            outerActivity.findViewById(R.id.removeFromWhiteListButton).setEnabled(false);
        else
            outerActivity.findViewById(R.id.removeFromWhiteListButton).setEnabled(true);
    }
}
