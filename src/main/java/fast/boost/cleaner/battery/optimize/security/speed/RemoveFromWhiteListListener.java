/*
 * Removes the packages ticked in IgnoreListActivity from its white list. It posts the selection to
 * MainActivity's worker handler and drops matching entries from the in-memory list. It then
 * refreshes the adapter, saves the remaining names through IgnoreListStore and closes the screen.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import fast.boost.cleaner.battery.optimize.security.speed.IgnoreListStore;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ToastCompat;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;
import fast.boost.optimize.cleaner.battery.security.speed.R;

final class RemoveFromWhiteListListener implements View.OnClickListener {
    final IgnoreListActivity outerActivity;

    RemoveFromWhiteListListener(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With nothing selected, only the toast appears: there is no message, no list change and
        // no save, and the screen stays open.
        if (outerActivity.selectedPackages.size() == 0) {
            ToastCompat.makeText(
                    outerActivity, R.string.please_select_apps,
                    Toast.LENGTH_LONG).show();
            return;
        }

        // when choose remove white list
        Handler handler = MainActivity.getWorkerHandler();
        // The message has what 2 and carries the live selectedPackages list itself, and it is sent
        // before the local list is edited.
        handler.sendMessage(handler.obtainMessage(2, outerActivity.selectedPackages));
        for (int i = 0; i < outerActivity.selectedPackages.size(); i++) {
            String selectPackage = (String) outerActivity.selectedPackages.get(i);
            for (int j = 0; j < outerActivity.whiteList.size(); j++) {
                String packageName = ((WhiteListEntry) outerActivity.whiteList
                        .get(j)).packageName;
                if (packageName.equals(selectPackage)) {
                    outerActivity.whiteList.remove(j);
                }
            }
        }

        if (outerActivity.adapter != null) {
            outerActivity.adapter.notifyDataSetChanged();
        }

        // Example: entries a and b build ";a;b", and the leading separator is cut to give "a;b".
        // An empty list stays "" and is saved as is.
        String whiteListString = "";
        for (int i = 0; i < outerActivity.whiteList.size(); i++) {
            whiteListString += ";"
                    + ((WhiteListEntry) outerActivity.whiteList.get(i)).packageName;
        }
        if (!"".equals(whiteListString)) {
            whiteListString = whiteListString.substring(1);
        }

        IgnoreListStore
                .save(outerActivity, whiteListString);

        outerActivity.finish();
    }
}
