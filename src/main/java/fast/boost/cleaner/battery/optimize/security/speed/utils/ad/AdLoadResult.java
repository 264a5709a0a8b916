package fast.boost.cleaner.battery.optimize.security.speed.utils.ad;

import com.facebook.ads.NativeAd;

/**
 * What a load request gave for one placement.
 */
public class AdLoadResult {
    public NativeAd nativeAd;
}
