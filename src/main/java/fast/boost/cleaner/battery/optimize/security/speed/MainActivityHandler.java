/*
 * Drives the main boost screen from message codes sent to it. Code 3 fills in the running-app
 * count, enables the controls, stores a load timestamp, loads the ad config, shows a banner and
 * computes the boost percent. Code 4 starts the boost animation, 1 marks boosting and hides the
 * rocket loader, and 2 shows the result and turns the boost button into a close button. Codes 5
 * and 6 move the displayed app count up or down as rows are restored or ignored. Code 7 puts an
 * accessibility tip over other windows.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdBannerHelper;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdConfigLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf.AdConfigReader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityTipCallReceiver;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityTipCloseListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityTipTimeoutTask;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityTipView;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

final class MainActivityHandler extends Handler {

	/**
	 * Static, so all instances share the activity from the most recently constructed handler.
	 */
	private static WeakReference activityRef;

	public MainActivityHandler(MainActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		MainActivity activity = (MainActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		switch (message.what) {
		default:
			break;

		case 1:
			MainActivity.setBoosting(activity, true);
			activity.rocketLoading.setVisibility(View.GONE);
			return;

		case 4:
			MainActivity.startBoostAnimation(activity);
			return;

		case 5:
			// The count lives only in the on-screen text; it is parsed back each time, and text
			// that isn't a number lands in the catch, leaving the display unchanged.
			String appNumStr = activity.appNumText.getText().toString();
			try {
				int appNum = Integer.parseInt(appNumStr);
				activity.appNumText.setText(String.valueOf(appNum + 1));
				// When the count rises from zero (0 becomes 1), animateCounter is called with 90
				// and boostPercent; case 6 makes the reverse call when the count falls to zero.
				if (appNum + 1 == 1) {
					MainActivity.animateCounter(activity, 90, activity.boostPercent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 6:
			String appNumStr1 = activity.appNumText.getText().toString();
			try {
				int appNum1 = Integer.parseInt(appNumStr1);
				int nappnum = appNum1 - 1;
				// Clamped at zero: a displayed "0" gives -1, which becomes 0, so the display stays
				// at 0 but the animation to 90 is requested again.
				if (nappnum < 0) {
					nappnum = 0;
				}
				if (nappnum == 0) {
					MainActivity.animateCounter(activity, activity.boostPercent, 90);
				}
				activity.appNumText.setText(String.valueOf(nappnum));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			MainActivity.showBoostComplete(activity);
			activity.appListContainer.setVisibility(View.GONE);
			activity.cleanResultLayout.setVisibility(View.VISIBLE);
			// The listener is replaced so that, once boosting is done, the next tap logs an event
			// and closes the activity instead of boosting again.
			activity.boostButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View view) {
					Analytics.logEvent(activity.getApplicationContext(), "Main_btn_boost_ok_clicked");
					activity.finish();
				}

			});
			activity.boostButton.setEnabled(true);
			activity.oneTapText.setText(R.string.boosted);
			MainActivity.setBoosting(activity, false);
			return;

		case 3:
			MainActivity.refreshAppList(activity);
			TextView textview = (TextView) activity.findViewById(R.id.appNumDescription);
			// The count shown is the size of runningApps just after refreshAppList runs.
			activity.appNumText.setText(String.valueOf(activity.runningApps.size()));
			textview.setVisibility(View.VISIBLE);
			textview.setText(R.string.activity_main_n_apps_slow_down_phone);
			textview.setTextColor(activity.getResources().getColor(R.color.font_color_app_num_desc));
			activity.appNumText.setVisibility(View.VISIBLE);
			textview.setVisibility(View.VISIBLE);
			activity.boostButton.setEnabled(true);
			activity.oneTapText.setText(R.string.one_tap_boost);
			MainActivity.setControlsEnabled(activity, true);
			// Saves the current time as "load_time" in the private "event_time" preferences;
			// commit writes synchronously on the main thread.
			SharedPreferences.Editor editor = activity.getApplicationContext()
					.getSharedPreferences("event_time", Context.MODE_PRIVATE).edit();
			editor.putLong("load_time", System.currentTimeMillis());
			editor.commit();
			// The ad config is read and loaded before showBanner is called.
			AdConfigLoader.load(AdConfigReader.read(activity.getApplicationContext()));
			AdBannerHelper.showBanner(activity.getApplicationContext(), null, "b");
			activity.computeBoostPercent();
			return;

		case 7:
			// A new tip view is built on every code 7 and replaces the activity's previous
			// reference.
			activity.accessibilityTip = new AccessibilityTipView();
			AccessibilityTipView tipview = activity.accessibilityTip;
			tipview.context = activity.getApplicationContext();
			tipview.windowManager = (WindowManager) activity.getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			tipview.tipView = LayoutInflater.from(activity).inflate(R.layout.view_open_accessible_tip, null);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// A toast-type overlay at the bottom, full width; the flags let touches outside it
			// reach the windows behind and keep it from taking key focus.
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			params.format = PixelFormat.TRANSPARENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.BOTTOM;
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			params.windowAnimations = R.style.open_accessibility_tips_anim;
			tipview.tipView.findViewById(R.id.close).setOnClickListener(new AccessibilityTipCloseListener(tipview));
			tipview.windowManager.addView(tipview.tipView, params);
			// The close button, the phone-state receiver and the timer task are each handed the
			// same tip view.
			tipview.phoneReceiver = new AccessibilityTipCallReceiver(tipview);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
			tipview.context.registerReceiver(tipview.phoneReceiver, filter);
			tipview.timer = new Timer();
			// The timeout task runs once after 10000 ms, which is 10 seconds.
			tipview.timer.schedule(new AccessibilityTipTimeoutTask(tipview), 10000L);
			return;
		}
	}
}
