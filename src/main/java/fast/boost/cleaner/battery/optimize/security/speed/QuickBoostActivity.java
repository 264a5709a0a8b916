/*
 * Runs a one-tap clean from the spot on screen given by the launching intent's source bounds. It
 * centers a rotating animation over that spot, binds to CleanningService and, once connected,
 * starts the animation and a CleanningTask. The service reports the cleaned size through
 * onCleanedSize, which is kept until the animation ends. When the animation ends, the screen is
 * hidden and a toast shows either the cleaned size or a nothing-to-clean message, chosen by
 * CleanTimeStore. Dismissing the toast finishes the activity, and onDestroy stops and unbinds the
 * service.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnDismissWrapper;

import java.lang.reflect.Field;

import fast.boost.cleaner.battery.optimize.security.speed.services.CleanSizeListener;
import fast.boost.cleaner.battery.optimize.security.speed.services.CleanningBinder;
import fast.boost.cleaner.battery.optimize.security.speed.services.CleanningService;
import fast.boost.cleaner.battery.optimize.security.speed.services.CleanningTask;
import fast.boost.cleaner.battery.optimize.security.speed.CleanTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.utils.MemoryReleaseStats;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.optimize.cleaner.battery.security.speed.R;

public class QuickBoostActivity extends Activity implements CleanSizeListener {
	
	RelativeLayout rootLayout;
	RelativeLayout animLayout;
	ImageView cleanLightImage;
	Animation rotateAnimation;
	long cleanedBytes;
	/**
	 * Set once the animation-end handling has run or a key was pressed; after that onCleanedSize
	 * no longer changes cleanedBytes and a second animation end returns early.
	 */
	boolean finished = false;
	/**
	 * Holds the result of bindService; onDestroy unbinds only when this is true.
	 */
	boolean serviceBound = false;
	private Rect sourceBounds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** 5.0 within */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_boost);
		
		Analytics.logEvent(this, "OneTapBoost_Create");
		
		finished = false;

		animLayout = (RelativeLayout) findViewById(R.id.layout_anim);
		rootLayout = (RelativeLayout) findViewById(R.id.mRelativeLayout);
		cleanLightImage = (ImageView) findViewById(R.id.clean_light_img);

		// Without source bounds there is no spot to center the animation on, so the activity
		// finishes at once and no service is bound.
		sourceBounds = getIntent().getSourceBounds();
		if (sourceBounds == null) {
			this.finish();
		} else {
			// adjust sizes
			int statusHeight = 0;
			try {
				// Reads the status bar height resource id by reflection and converts it to pixels;
				// any failure leaves statusHeight at 0, so no offset is subtracted from the top
				// margin.
				Class<?> aClass = Class.forName("com.android.internal.R$dimen");
				Object object = aClass.newInstance();
				Field field = aClass.getField("status_bar_height");
				statusHeight = Integer.parseInt(field.get(object).toString());
				statusHeight = getResources().getDimensionPixelSize(statusHeight);
			} catch (Exception e) {
			}
			animLayout.measure(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			int animLayoutHeight = animLayout.getMeasuredHeight();
			int animLayoutWidth = animLayout.getMeasuredWidth();
			// The margins center animLayout on the source bounds using integer division. For
			// example, bounds left 100 and width 200 with a layout width of 120 give 100 + 100 -
			// 60 = 140; top 500, height 200, layout height 120 and status height 50 give 500 + 100
			// - 60 - 50 = 490.
			ViewGroup.LayoutParams params = animLayout.getLayoutParams();
			((RelativeLayout.LayoutParams)params).leftMargin = sourceBounds.left
					+ sourceBounds.width()
					/ 2
					- animLayoutWidth
					/ 2;
			// On KitKat and later the status bar is made translucent; on API 21 and later this
			// adds back the flag cleared before super.onCreate.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
			 {
				Window window = getWindow();
				WindowManager.LayoutParams winParams = window.getAttributes();
				winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				window.setAttributes(winParams);
			}
			((RelativeLayout.LayoutParams)params).topMargin = sourceBounds.top
					+ sourceBounds.height()
					/ 2
					- animLayoutHeight
					/ 2 - statusHeight;
			rootLayout.updateViewLayout(animLayout, params);
			rotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.quick_boost_rotation);
			// The 4000 ms duration overrides whatever the animation resource sets.
			rotateAnimation.setDuration(4000);
			rotateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Guard so the result toast is shown at most once.
					if (finished) {
						return;
					}
					finished = true;
					cleanLightImage.clearAnimation();
					cleanLightImage.setVisibility(View.INVISIBLE);
					animLayout.setVisibility(View.INVISIBLE);
					rootLayout.setVisibility(View.INVISIBLE);

					// No toast is shown if the activity is already finishing, for example after a
					// key press.
					if (!isFinishing()) {
						// When enough time has passed, the clean time is recorded and the reported
						// size is shown; otherwise the nothing-to-clean toast is shown instead.
						if (CleanTimeStore.hasEnoughTimePassed(QuickBoostActivity.this)) {
							CleanTimeStore.markCleaned(getApplicationContext());
	
							Message msg = new Message();
							msg.obj = cleanedBytes;
							resultHandler.sendMessage(msg);
						} else {
							emptyHandler.sendEmptyMessage(0);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			Intent intent = new Intent(QuickBoostActivity.this,
	                CleanningService.class);
			// The animation starts only from onServiceConnected, so it waits until the service is
			// connected.
			serviceBound = bindService(intent, serviceConnection,
	                Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	public void onCleanedSize(long sizeBytes) {
		if (!finished) {
			cleanedBytes = sizeBytes;
		}
	}

	CleanningService cleanService;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// start rotate animation
			animHandler.sendEmptyMessage(1);

			// start clean service
			cleanService = ((CleanningBinder) service).service;
			// Registers this activity as the listener so the task's reported size reaches
			// onCleanedSize.
			cleanService.cleanListener = QuickBoostActivity.this;
			AsyncTask task = new CleanningTask(cleanService);
			// On API 11 and later the task runs on the thread pool executor rather than the
			// default serial one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			cleanService.cleanListener = null;
			cleanService = null;
		}
	};
	
	OnDismissWrapper dismissListener = new OnDismissWrapper("ondismisswrapper_one", new SuperToast.OnDismissListener() {

		@Override
		public void onDismiss(View v) {
			finish();
		}
	});
	SuperActivityToast quickBoostView;

	Handler animHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				cleanLightImage.clearAnimation();
				cleanLightImage.startAnimation(rotateAnimation);
				break;

			default:
				break;
			}
		}

	};

	Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.obj holds the boxed cleanedBytes; it is parsed back to a long and passed through
			// MemoryReleaseStats.calcCleanedSize before formatting.
			long realCleanedBytes = Long.parseLong(msg.obj.toString());
            long cleaned = MemoryReleaseStats.calcCleanedSize(QuickBoostActivity.this,
					realCleanedBytes);
			String cleanedStr = Formatter.formatFileSize(QuickBoostActivity.this, cleaned);
			String text = getString(R.string.cleaned, cleanedStr);
			
			// The size is expected between parentheses in the string. For "Cleaned (12 MB)": "("
			// is at 8, so begin is 9 and end is 14, and "12 MB" turns green. Deleting 8..9 shifts
			// ")" to 13, which is why close - 1 is used, giving "Cleaned 12 MB".
			int begin = text.indexOf("(") + 1;
			int end = text.indexOf(")");
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.setSpan(new ForegroundColorSpan(Color.GREEN), begin, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int close = text.indexOf(")");
			// drop the brackets around the highlighted size
			if (begin > 1 && close > 1) {
				style.delete(begin - 1, begin);
				style.delete(close - 1, close);
			}
			
			showResultToast(style);
		}
	};
	/**
	 * Shows the fixed nothing-to-clean text, with no size, and logs an analytics event.
	 */
	Handler emptyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Analytics.logEvent(getApplicationContext(), "OneTapBoost_NothingToClean");
			SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.cleanedNull));
			showResultToast(style);
		}
	};

	/**
	 * The toast's dismiss listener finishes the activity, so the screen closes once the toast goes
	 * away.
	 */
	private void showResultToast(SpannableStringBuilder style) {
		quickBoostView = new SuperActivityToast(this, SuperToast.Type.STANDARD);
		quickBoostView.getTextView().setText(style);
		quickBoostView.setAnimations(SuperToast.Animations.FLYIN);
		quickBoostView.setDuration(SuperToast.Duration.MEDIUM);
		quickBoostView.setIcon(R.drawable.quick_boost_icon, SuperToast.IconPosition.LEFT);
		quickBoostView.getTextView().setTextSize(16.0F);
		quickBoostView.setOnDismissWrapper(dismissListener);
		quickBoostView.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key finishes the activity and sets finished, so a later animation end shows no toast
		// and later sizes are ignored; returning false leaves the key unconsumed.
		this.finish();
		finished = true;
		return false;
	}

	@Override
	protected void onDestroy() {
		try
		{
			// The service is unbound only if binding succeeded, and stopped only if it has
			// connected. Any exception during this cleanup is ignored, so super.onDestroy always runs.
			if (serviceBound) {
				if (cleanService != null) {
					cleanService.stopSelf();
				}
				unbindService(serviceConnection);
			}
		}
		catch(Exception ex)
		{
			
		}
		super.onDestroy();
	}
	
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
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
