/*
 * Lists installed apps so the user can pick packages to add to the ignore list. Tapping a row
 * toggles its package in selectedPackages and its checkbox, and the add button is enabled only
 * while something is selected. On add, the selection is posted to MainActivity's worker handler
 * with code 1, merged with the stored ignore list into one semicolon-separated string and saved.
 * The activity then opens IgnoreListActivity and finishes.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import fast.boost.cleaner.battery.optimize.security.speed.IgnoreListStore;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ToastCompat;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppSelectAdapter;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppViewHolder;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要加入列表的应用
 */
public class WhiteListAddAppActivity extends Activity {

    /**
     * Package names of the checked rows; the same list object is given to the adapter and posted
     * to the worker handler.
     */
    List selectedPackages = new ArrayList();
    private ListView appListView;

    private List installedApps;

    private AppSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whitelist_add_app);
        appListView = (ListView) findViewById(R.id.allAppList);
        // Starts with nothing selected and the add button disabled, matching the enable rule in
        // the click listener.
        selectedPackages.clear();
        findViewById(R.id.addToWhiteListButton).setEnabled(false);
        Analytics.logEvent(this, "AddWhite_Create");
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView parent, View view,
                    int position, long id) {
                CheckBox checkBox = (CheckBox) view
                        .findViewById(R.id.appSelected);
                // The package name comes from the AppViewHolder stored as the row's tag, not from
                // the visible text.
                AppViewHolder viewHolder = (AppViewHolder) view.getTag();
                String packageName = viewHolder.packageName;
                // Toggle: a name is added only when absent, so the list holds no duplicates of its
                // own and remove clears it completely.
                if (selectedPackages.contains(packageName)) {
                    selectedPackages.remove(packageName);
                    checkBox.setChecked(false);
                } else {
                    selectedPackages.add(packageName);
                    checkBox.setChecked(true);
                }
                if (selectedPackages.size() == 0) {
                    findViewById(R.id.addToWhiteListButton).setEnabled(false);
                } else {
                    findViewById(R.id.addToWhiteListButton).setEnabled(true);
                }
            }

        });
        findViewById(R.id.addToWhiteListButton).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // Rechecked here even though the button is disabled when the list is
                        // empty; an empty selection shows a toast and saves nothing.
                        if (selectedPackages.size() == 0) {
                            ToastCompat.makeText(
                                    WhiteListAddAppActivity.this,
                                    R.string.please_select_apps,
                                    Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            Handler handler = MainActivity.getWorkerHandler();
                            Message message = handler.obtainMessage(1,
                                    selectedPackages);
                            handler.sendMessage(message);
                        }
                        // Every name is prefixed with ";", e.g. selected [a, b] plus stored [c]
                        // gives ";a;b;c".
                        String whiteListStringValue = "";
                        for (int j = 0; j < selectedPackages.size(); j++) {
                            whiteListStringValue = whiteListStringValue + ";"
                                    + selectedPackages.get(j);
                        }

                        String[] stored = IgnoreListStore
                                .load(WhiteListAddAppActivity.this);
                        // A null result means nothing has been stored yet, so only the new
                        // selection is saved.
                        if (stored != null) {
                            for (String packageName : stored) {
                                whiteListStringValue = whiteListStringValue + ";" + packageName;
                            }
                        }
                        // substring(1) drops the leading ";", so the example above is saved as
                        // "a;b;c"; the selection is non-empty here, so the string always begins
                        // with one.
                        IgnoreListStore.save(WhiteListAddAppActivity.this,
                                whiteListStringValue.substring(1));
                        // Finishing after the start means Back from the ignore list does not
                        // return to this picker.
                        startActivity(new Intent(WhiteListAddAppActivity.this,
                                IgnoreListActivity.class));
                        finish();
                    }

                });
        findViewById(R.id.back).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        finish();
                    }

                });
        // The app list is loaded on the main thread after all listeners are attached, and the
        // adapter gets the same selectedPackages list object.
        installedApps = InstalledAppsLoader.loadInstalledApps(this);
        adapter = new AppSelectAdapter(this, installedApps, selectedPackages);
        appListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the ScreenTracker call in onResume.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.track(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
