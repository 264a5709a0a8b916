package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import fast.boost.cleaner.battery.optimize.security.speed.CleanTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ActivityPreparer;
import fast.boost.cleaner.battery.optimize.security.speed.utils.BitmapUtils;
import fast.boost.cleaner.battery.optimize.security.speed.utils.MemoryReleaseStats;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdBannerHelper;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdCacheEntry;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdConfigLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.AdLoadResult;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.PlacementIds;
import fast.boost.cleaner.battery.optimize.security.speed.utils.startup.AppInitializer;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.ArrayList;
import java.util.List;

public class NotifyBoostResultActivity extends Activity
{
    /** Set when the cleaning animation has ended or the screen is paused */
    static boolean swipeEnabled = true;
    
    /** AdInfo cache object */
    private AdCacheEntry adConfig;
    /** MediaView */
    private MediaView adBanner;
    /** ad icon */
    private ImageView adIcon;
    /** Ad name */
    private TextView adName;
    /** product desc */
    private TextView adDescription;
    /** install button */
    private Button adInstallButton;
    /** native ad object */
    private NativeAd nativeAd;
    /** native ad layout */
    private LinearLayout adLayout;
    /** native ad choices container */
    private LinearLayout adChoiceContainer;
    /** native ad banner container */
    private FrameLayout adBannerContainer;
    /** icon */
    private Bitmap iconBitmap;
    /** ad icon */
    private Bitmap adIconBitmap;
    /** admob banner container */
    private FrameLayout admobBannerContainer;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        // The layout must be set before ActivityPreparer.prepare and the view lookups below, or
        // they find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_boost_result);
        
        ActivityPreparer.prepare(this);

        Analytics.logEvent(this, "NofifyBoost_Create");
        
        AppInitializer.init(getApplicationContext());
        
        // Initialize the layout and hide the ad before the advertisement is loaded.
        this.adLayout = (LinearLayout)this.findViewById(R.id.ad_layout);
        this.admobBannerContainer = (FrameLayout)this.findViewById(R.id.fl_admob_banner);
        this.adLayout.setVisibility(View.GONE);
        this.admobBannerContainer.setVisibility(View.GONE);
        
        this.adLayout.setVisibility(View.VISIBLE);
        
        // Load the cached ad settings
        // Cached ad settings for this screen. The title, description, call-to-action and icon
        // stored here take priority over the native ad's own values. A null result is allowed;
        // every read below checks for it.
        this.adConfig = AdCacheEntry.load(this, "fbad_NotifyBoost");
        
        // Start the cleaning animation
        startCleanAnimation();
        
        // Load advertisement
        // Prefer the ad for this screen's own placement. It is used only if it is non-null and
        // isAdLoaded() returns true.
        this.nativeAd = AdConfigLoader.getNativeAd(PlacementIds.getPrimaryId(getApplicationContext()));
        
        // Otherwise try the fallback placement. A null load result leaves the current nativeAd in
        // place, so the check below decides between the native layout and the AdMob banner.
        if (this.nativeAd == null || !this.nativeAd.isAdLoaded())
        {
            // Fall back to another loaded ad
            AdLoadResult ad = AdConfigLoader.getLoadResult(PlacementIds.getFallbackId(getApplicationContext()));
            if (null != ad)
            {
                this.nativeAd = ad.nativeAd;
            }
        }
    
        // There is an advertisement
        if (null != this.nativeAd && this.nativeAd.isAdLoaded())
        {
            // native ad finds the view and assigns a value
            this.adBannerContainer = (FrameLayout)this.findViewById(R.id.ad_banner_container);
            this.adChoiceContainer = (LinearLayout)this.findViewById(R.id.ad_choice_container);
            this.adBanner = (MediaView)this.findViewById(R.id.ad_banner);
            this.adIcon = (ImageView)this.findViewById(R.id.ad_icon);
            this.adName = (TextView)this.findViewById(R.id.ad_name);
            this.adDescription = (TextView)this.findViewById(R.id.ad_description);
            this.adInstallButton = (Button)this.findViewById(R.id.ad_install);
    
            this.adBanner.setNativeAd(this.nativeAd);
    
            // Use the cached icon bytes when there are any. If there are none, or they fail to
            // decode, download the icon from the ad instead.
            if (null == this.adConfig || null == this.adConfig.iconBytes || 0 == this.adConfig.iconBytes.length)
            {
                NativeAd.downloadAndDisplayImage(this.nativeAd.getAdIcon(), this.adIcon);
            }
            else
            {
                // get icons from local cache
                this.adIconBitmap = BitmapUtils.fromBytes(this.adConfig.iconBytes);
                if (null == this.adIconBitmap)
                {
                    NativeAd.downloadAndDisplayImage(this.nativeAd.getAdIcon(), this.adIcon);
                }
                else
                {
                    this.adIcon.setImageBitmap(this.adIconBitmap);
                }
                
                // The bytes are dropped once used, so they are not held for the life of the
                // screen. The decoded bitmap is kept and recycled in onDestroy.
                this.adConfig.iconBytes = null;
            }
            
            // A cached text counts only if it is non-null and not blank after trimming. For
            // example, a cached title of "  " falls back to the ad's getAdTitle(). The same rule
            // applies to the description and the button below.
            if (this.adConfig != null && this.adConfig.title != null && !"".equals(this.adConfig.title.trim()))
            {
                this.adName.setText(this.adConfig.title);
            }
            else
            {
                this.adName.setText(this.nativeAd.getAdTitle());
            }
            
            if (this.adConfig != null && this.adConfig.description != null && !"".equals(this.adConfig.description.trim()))
            {
                this.adDescription.setText(this.adConfig.description);
            }
            else
            {
                this.adDescription.setText(this.nativeAd.getAdBody());
            }
            
            if (this.adConfig != null && this.adConfig.callToAction != null && !"".equals(this.adConfig.callToAction.trim()))
            {
                this.adInstallButton.setText(this.adConfig.callToAction);
            }
            else
            {
                this.adInstallButton.setText(this.nativeAd.getAdCallToAction());
            }
    
            // Add the AdChoices view
            final AdChoicesView adChoicesView =
                new AdChoicesView(getApplicationContext(), this.nativeAd, true);
            // Index 0 puts the AdChoices view first in its container, ahead of any views the
            // layout already holds there.
            this.adChoiceContainer.addView(adChoicesView, 0);
    
            // register the nativeAd object
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(this.adIcon);
            clickableViews.add(this.adBannerContainer);
            clickableViews.add(this.adName);
            clickableViews.add(this.adDescription);
            clickableViews.add(this.adInstallButton);
            // Only these five views respond to taps on the ad. The rest of adLayout is registered
            // as the ad's view but is not in the clickable list.
            this.nativeAd.registerViewForInteraction(this.adLayout, clickableViews);
        }
        else
        {
            // Hide the advertisement layout
            this.adLayout.setVisibility(View.GONE);
            
            // Display admob advertisement
            this.admobBannerContainer.setVisibility(View.VISIBLE);
            AdBannerHelper.showBanner(getApplicationContext(), this.admobBannerContainer, "pr");
        }
    
        // Stays false while the cleaning animation runs. It becomes true again when the animation
        // ends or the screen pauses.
        swipeEnabled = false;
    }
    
    /**
     * Start rubbish cleaning animation
     */
    private void startCleanAnimation()
    {
        /*
         * Reclaim memory with threads
         */
        new Thread(new Runnable()
        {
            // Runs off the UI thread so the memory release does not stall the animation. The
            // readings taken before and after are stored in shared static fields.
            @Override
            public final void run()
            {
                // memory recovery
                MemoryReleaseStats.memoryBefore = MemoryReleaseStats.readAvailableMemory(NotifyBoostResultActivity.this);
                InstalledAppsLoader.releaseMemory(NotifyBoostResultActivity.this);
                MemoryReleaseStats.memoryAfter = MemoryReleaseStats.readAvailableMemory(NotifyBoostResultActivity.this);
            }
        }).start();
        
        /*
         * animation
         */
        final ImageView cleanIconBg = (ImageView)this.findViewById(R.id.cleanIconBg);
        final ImageView cleanIconCircle = (ImageView)this.findViewById(R.id.cleanIconCircle);
        final ImageView cleanFinishedIcon = (ImageView)this.findViewById(R.id.cleanFinishedIcon);
        final TextView inCleaning = (TextView)this.findViewById(R.id.in_cleaning);
        final LinearLayout cleanFinishedText = (LinearLayout)this.findViewById(R.id.clean_finished_text);
        final TextView memoryReleased = (TextView)findViewById(R.id.memory_released);
        
        // animation effect declaration
        Animation cleanAni =
            AnimationUtils.loadAnimation(NotifyBoostResultActivity.this, R.anim.boosting_machine_rotating);
        // Four seconds of accelerate-decelerate rotation. The result text is read when the
        // animation ends, not when the memory thread finishes.
        cleanAni.setDuration(4000);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        cleanAni.setInterpolator(interpolator);
        cleanAni.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public final void onAnimationStart(final Animation animation)
            {
            }
            
            @Override
            public final void onAnimationEnd(final Animation animation)
            {
                // init finished icon
                cleanIconBg.setVisibility(View.GONE);
                cleanIconCircle.setVisibility(View.GONE);
                inCleaning.setVisibility(View.GONE);
                // Builds the released-memory text from the before and after readings stored by the
                // background thread.
                memoryReleased.setText(MemoryReleaseStats.getReleasedText(NotifyBoostResultActivity.this));
                cleanFinishedText.setVisibility(View.VISIBLE);
                cleanFinishedIcon.setVisibility(View.VISIBLE);
                swipeEnabled = true;
                
                // The last-clean time is recorded only when a clean is due. Otherwise the stored
                // time is left unchanged.
                if (CleanTimeStore.hasEnoughTimePassed(NotifyBoostResultActivity.this.getApplicationContext()))
                {
                    CleanTimeStore.markCleaned(NotifyBoostResultActivity.this.getApplicationContext());
                }
            }
            
            @Override
            public final void onAnimationRepeat(final Animation animation)
            {
            }
        });
        cleanIconCircle.startAnimation(cleanAni);
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent) Touch
     *      the screen
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Every touch that reaches the activity is consumed, whatever the value of swipeEnabled.
        return true;
    }
    
    /*
     *  Close button listener function
     */
    public void onCloseBtn(View view)
    {
       finish();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // recycle bitmap
        if (this.iconBitmap != null && !this.iconBitmap.isRecycled())
        {
            // Recycle only once. The field is cleared so later code cannot draw a recycled bitmap.
            this.iconBitmap.recycle();
            this.iconBitmap = null;
        }
        
        if (null != this.adIconBitmap && !adIconBitmap.isRecycled())
        {
            this.adIconBitmap.recycle();
            this.adIconBitmap = null;
        }
        
        // release the ad icon image
        BitmapUtils.releaseImage(this.adIcon);
        
        System.gc();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        ScreenTracker.track(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        
        Analytics.onPause(this);
        // A paused screen re-enables swiping, even if the animation has not ended.
        swipeEnabled = true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
