/*
 * Shows the result screen after a boost. It picks one of three layouts from a variant setting. It
 * then fills a native ad card from a loaded ad and a static cache entry, or requests a banner when
 * no ad has loaded. After that it shows the screen-save tip, the released-memory text and, when
 * InstallerChecker lists one package, a rating card. Click listeners in this package hold the
 * activity and call its package-private views, saveCleanTime and goToMain. Leaving by the back key
 * or the back button stores an adjusted clean time and then returns to MainActivity.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import fast.boost.cleaner.battery.optimize.security.speed.CleanTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;
import fast.boost.cleaner.battery.optimize.security.speed.utils.BitmapUtils;
import fast.boost.cleaner.battery.optimize.security.speed.utils.InstallerChecker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.MemoryReleaseStats;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ProcessCleaner;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.abtest.LayoutVariantProvider;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdBannerHelper;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdCacheEntry;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdConfigLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdLoadResult;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.PlacementIds;
import fast.boost.cleaner.battery.optimize.security.speed.utils.startup.AppInitializer;
import fast.boost.cleaner.battery.optimize.security.speed.view.InterstitialManager;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.ArrayList;
import java.util.List;

public class BoostResultActivity extends Activity {
	private LinearLayout openBatteryTip;
	/**
	 * Package-private, as is openBatteryButton, so BatteryTipClickListener can change the tip
	 * after turning the flag off.
	 */
	TextView openBatteryTipText;
	TextView openBatteryButton;
	private TextView memoryReleased;
	/**
	 * Reloaded from the fbad_BoostResult entry on each onCreate; its iconBytes are cleared once
	 * the icon has been set.
	 */
	private static AdCacheEntry adData;
	private LinearLayout adContainer;
	private FrameLayout adBannerContainer;
	private LinearLayout adChoiceContainer;
	private MediaView adBanner;
	private ImageView adIcon;
	private TextView adName;
	private NativeAd nativeAd;
	private TextView adDescription;
	private Button adInstallButton;
	private ImageView fiveStarBg;
	/**
	 * Set only when cached icon bytes decode. A downloaded icon leaves it null, so onDestroy has
	 * nothing to recycle for it.
	 */
	private Bitmap iconBitmap;
	private Bitmap cachedBitmap;

	private FrameLayout fiveStarRate;
	private FrameLayout adPlaceholder;
	private FrameLayout admobBanner;
	private TextView fiveStarRateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any variant other than B or C gets layout A. A layout must be set before the
		// findViewById calls that follow.
		switch (LayoutVariantProvider.getVariant(getApplicationContext())) {
		case A: {
			setContentView(R.layout.activity_boost_result_a);
			break;
		}
		case B: {
			setContentView(R.layout.activity_boost_result_b);
			break;
		}
		case C: {
			setContentView(R.layout.activity_boost_result_c);
			break;
		}
		default: {
			setContentView(R.layout.activity_boost_result_a);
			break;
		}
		}

		Analytics.logEvent(this, "BoostResult_Create");

		AppInitializer.init(this.getApplicationContext());

		this.adContainer = (LinearLayout) this.findViewById(R.id.adContainer);
		// The ad card and the AdMob banner both start hidden, and the branches below decide which
		// one, if either, is shown.
		this.adContainer.setVisibility(View.GONE);

		admobBanner = (FrameLayout) this.findViewById(R.id.fl_admob_banner);
		admobBanner.setVisibility(View.GONE);
		adPlaceholder = (FrameLayout) this
				.findViewById(R.id.fl_adplaceholder);
		// adData is static, so it outlives this activity.
		adData = AdCacheEntry.load(this, "fbad_BoostResult");

		nativeAd = AdConfigLoader
				.getNativeAd(PlacementIds.getPrimaryId(this.getApplicationContext()));
		// If the primary placement gives null or isAdLoaded() is false, the fallback placement's load
		// result is tried instead.
		if (nativeAd == null || !nativeAd.isAdLoaded()) {
			AdLoadResult coldStartResult = AdConfigLoader
					.getLoadResult(PlacementIds.getFallbackId(this.getApplicationContext()));
			if (coldStartResult != null) {
				nativeAd = coldStartResult.nativeAd;
			}
		}
		// The card's child views are looked up only in this branch, so they stay null when neither
		// placement has a loaded ad.
		if (nativeAd != null && nativeAd.isAdLoaded()) {
			this.adPlaceholder.setVisibility(View.GONE);
			this.adContainer.setVisibility(View.VISIBLE);

			this.adBannerContainer = (FrameLayout) this
					.findViewById(R.id.ad_banner_container);
			this.adChoiceContainer = (LinearLayout) this
					.findViewById(R.id.ad_choice_container);
			this.adBanner = (MediaView) this.findViewById(R.id.ad_banner);
			this.adIcon = (ImageView) this.findViewById(R.id.ad_icon);
			this.adName = (TextView) this.findViewById(R.id.ad_name);
			this.adDescription = (TextView) this
					.findViewById(R.id.ad_description);
			this.adInstallButton = (Button) this
					.findViewById(R.id.ad_install);
			// Without a cache entry the card is hidden again in the else branch. In that case the
			// placeholder is already hidden and no banner is requested.
			if (adData != null) {
				this.adBanner.setNativeAd(nativeAd);
				// Cached icon bytes are preferred. Null, empty or undecodable bytes fall back to
				// downloading getAdIcon().
				if (adData.iconBytes == null || adData.iconBytes.length == 0) {
					NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), this.adIcon);
				} else {
					iconBitmap = BitmapUtils.fromBytes(adData.iconBytes);
					if (iconBitmap == null) {
						NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), this.adIcon);
					} else {
						this.adIcon.setImageBitmap(iconBitmap);
					}
					// Cleared whether or not decoding worked, so the static entry no longer holds
					// the byte array after this point.
					adData.iconBytes = null;
				}
				// For the title, body and call-to-action, a non-empty cached value wins over the
				// live ad's text. Null and empty both count as missing.
				if (TextUtils.isEmpty(adData.title)) {
					this.adName.setText(nativeAd.getAdTitle());
				} else {
					this.adName.setText(adData.title);
				}
				if (TextUtils.isEmpty(adData.description)) {
					this.adDescription.setText(nativeAd.getAdBody());
				} else {
					this.adDescription.setText(adData.description);
				}

				// Setting the Text
				if (TextUtils.isEmpty(adData.callToAction)) {
					this.adInstallButton.setText(nativeAd.getAdCallToAction());
				} else {
					this.adInstallButton.setText(adData.callToAction);
				}

				// Create a AdChoice Icon
				AdChoicesView adChoice = new AdChoicesView(
						this.getApplicationContext(), nativeAd, true);
				// Index 0 places the AdChoices view ahead of any existing children of its
				// container.
				adChoiceContainer.addView(adChoice, 0);

				// Creating a clickable View
				List<View> clickableViews = new ArrayList<View>();
				clickableViews.add(this.adIcon);
				clickableViews.add(this.adBannerContainer);
				clickableViews.add(this.adName);
				clickableViews.add(this.adDescription);
				clickableViews.add(this.adInstallButton);
				// Only the listed views count as ad clicks. adBannerContainer is in the list, but
				// adBanner itself is not.
				nativeAd.registerViewForInteraction(this.adContainer,
						clickableViews);
			} else {
				this.adContainer.setVisibility(View.GONE);
			}

		} else {
			this.adContainer.setVisibility(View.GONE);
			this.adPlaceholder.setVisibility(View.GONE);
			// Neither placement gave a loaded ad, so the card and placeholder stay hidden and a
			// banner goes into admobBanner with the tag "b".
			AdBannerHelper.showBanner(this.getApplicationContext(), admobBanner, "b");
		}

		openBatteryTip = (LinearLayout) findViewById(R.id.open_battery_tip);
		openBatteryTipText = (TextView) findViewById(R.id.text_open_battery_tip);
		openBatteryButton = (TextView) findViewById(R.id.text_open_battery_button);

		// The tip is shown only while isScreenSaveOn is true. Its button switches the flag off.
		if (PowerSaveSettings.isScreenSaveOn(getApplicationContext())) {
			openBatteryTip.setVisibility(View.VISIBLE);
			openBatteryButton.setVisibility(View.VISIBLE);
			openBatteryTipText.setText(R.string.result_screen_save_on_des);
		} else {
			openBatteryTip.setVisibility(View.GONE);
		}

		// Set even when the tip is hidden; the listener checks the flag itself before acting.
		openBatteryButton.setOnClickListener(new BatteryTipClickListener(this));

		memoryReleased = (TextView) findViewById(R.id.memory_released);
		// The calculated value goes into the shared static field before the display text is
		// fetched.
		MemoryReleaseStats.releasedMemory = MemoryReleaseStats
				.calculate(this);
		String memoryStr = MemoryReleaseStats
				.getReleasedText(this);
		memoryReleased.setText(memoryStr);

		findViewById(R.id.back).setOnClickListener(new ResultBackClickListener(this));

		fiveStarRate = (FrameLayout) this
				.findViewById(R.id.five_star_rate);
		fiveStarBg = (ImageView) this.findViewById(R.id.five_star_bg);
		// fiveStarRateButton is looked up only in this branch. The card and its button get
		// separate listeners.
		if (InstallerChecker.getInstance(this).getPackageNames().contains(
				"com.android.vending")) {
			fiveStarRateButton = (TextView) this
					.findViewById(R.id.five_star_rate_btn);
			fiveStarRate.setVisibility(View.VISIBLE);
			fiveStarRate.setOnClickListener(new RateCardClickListener(this));
			fiveStarRateButton.setOnClickListener(new FiveStarClickListener(this));
		} else {
			fiveStarRate.setVisibility(View.GONE);
		}
	}

	/**
	 * CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity in the task and clears
	 * the activities above it; the interstitial is then dismissed. The method waits 500 ms on the
	 * calling thread before finishing. If that wait is interrupted, finish is not called here.
	 */
	final void goToMain() {
		Intent intent = new Intent(BoostResultActivity.this,
				MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		InterstitialManager.dismiss();
		try {
			Thread.sleep(500);
			this.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Backdates the stored clean time when the last clean is older than 47 seconds.
	 */
	final void saveCleanTime() {
		final long lastTime = CleanTimeStore
				.getLastCleanTime(BoostResultActivity.this);
		final long currentTimeMillis = System.currentTimeMillis();
		// The comparison is strict, so a gap of exactly 47000 ms writes nothing. Example: last =
		// 10000 and now = 70000 give a gap of 60000, and the stored value is 70000 - 50000 + 3000
		// = 23000. The read uses CleanTimeStore, while the write goes to the event_time
		// preferences under clean_time.
		if (currentTimeMillis - lastTime > 47000) {
			SharedPreferences prefs = getSharedPreferences("event_time",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			long saveTime = currentTimeMillis - 50000L + 3000L;
			editor.putLong("clean_time", saveTime);
			// commit writes synchronously and blocks until the value is stored.
			editor.commit();
		}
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

	@Override
	public void onBackPressed() {
		// While an interstitial is showing, back is swallowed, so neither the clean time is saved
		// nor navigation happens.
		if (InterstitialManager.isShowing()) {
			return;
		}
		// Same order as ResultBackClickListener, minus its analytics event: the clean time is
		// stored first, then the screen is left.
		saveCleanTime();
		goToMain();
	}

	@Override
	protected void onDestroy() {
		// Recycled bitmaps are set to null so these checks skip them on a later call.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
			iconBitmap = null;
		}
		BitmapUtils.releaseImage(adIcon);
		BitmapUtils.releaseImage(fiveStarBg);
		ProcessCleaner.clear();
		super.onDestroy();
	}
}
