package fast.boost.cleaner.battery.optimize.security.speed.utils.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Shows the ad loaded for a placement as a banner in a container.
 */
public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    /** Adds the banner only when an ad was loaded for the placement and there is a container. */
    public static void showBanner(Context context, ViewGroup container, String placement) {
        NativeAd ad = AdConfigLoader.getNativeAd(placement);
        if (ad == null || !ad.b() || container == null) {
            return;
        }
        MediaView banner = new MediaView(context);
        banner.setNativeAd(ad);
        container.removeAllViews();
        container.addView(banner);
    }
}
