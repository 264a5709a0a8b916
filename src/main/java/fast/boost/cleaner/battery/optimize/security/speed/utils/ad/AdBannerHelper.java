package fast.boost.cleaner.battery.optimize.security.speed.utils.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Requests an ad for a banner placement and shows it in a container.
 */
public final class AdBannerHelper {

    private AdBannerHelper() {
    }

    /** Adds the banner only when the placement's request was filled and there is a container. */
    public static void showBanner(Context context, ViewGroup container, String placement) {
        NativeAd ad = new NativeAd(context, placement);
        ad.loadAd();
        if (!ad.isAdLoaded() || container == null) {
            return;
        }
        MediaView banner = new MediaView(context);
        banner.setNativeAd(ad);
        container.removeAllViews();
        container.addView(banner);
    }
}
