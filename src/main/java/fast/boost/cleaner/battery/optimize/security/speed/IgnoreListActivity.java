package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppSelectAdapter;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists whitelisted apps. The user ticks packages to remove them, or opens the add screen.
 */
public class IgnoreListActivity extends Activity {

	private ListView listView;
	List whiteList;
	public List selectedPackages;
	AppSelectAdapter adapter;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ignore_list);
		// The adapter and the click listeners all share and mutate this same list.
		selectedPackages = new ArrayList();
		selectedPackages.clear();
		// Remove stays disabled until at least one package is selected.
		findViewById(R.id.removeFromWhiteListButton).setEnabled(false);
		Analytics.logEvent(this, "WhiteList_Create");

		listView = (ListView) findViewById(R.id.whiteList);
		listView.setOnItemClickListener(new SelectionToggleListener(this));

		// 从白名单移除所选应用
		findViewById(R.id.removeFromWhiteListButton).setOnClickListener(
				new RemoveFromWhiteListListener(this));

		// 到添加白名单界面
		findViewById(R.id.toAddWhiteList).setOnClickListener(
				new OpenAddAppListener(this));

		// 返回
		findViewById(R.id.back).setOnClickListener(new IgnoreListBackListener(this));

		// The adapter gets the same list objects the listeners edit, so removals show after
		// notifyDataSetChanged.
		whiteList = InstalledAppsLoader.getWhiteList(this);
		adapter = new AppSelectAdapter(this, whiteList, selectedPackages);
		listView.setAdapter(adapter);
	}

	/**
	 * Perform any final cleanup before an activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ScreenTracker.track(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	/**
	 * Called when the activity is becoming visible to the user.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Called when the activity is no longer visible to the user, because
	 * another activity has been resumed and is covering this one. This may
	 * happen, for example, if the user presses the Home key, or if another
	 * activity is launched.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

}
