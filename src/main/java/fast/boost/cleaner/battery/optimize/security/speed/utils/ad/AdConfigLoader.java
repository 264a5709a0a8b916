package fast.boost.cleaner.battery.optimize.security.speed.utils.ad;

import android.content.Context;

import com.facebook.ads.NativeAd;

import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf.AdConfigReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the native ads of the configured placements and keeps what each request gave, by
 * placement id.
 */
public class AdConfigLoader {

    private static final Map<String, AdLoadResult> results = new HashMap<String, AdLoadResult>();

    /** Starts a load for the primary and the fallback placement. */
    public static synchronized void load(AdConfigReader.Config config) {
        loadPlacement(config.context, config.primaryId);
        loadPlacement(config.context, config.fallbackId);
    }

    private static void loadPlacement(Context context, String placementId) {
        AdLoadResult result = new AdLoadResult();
        result.nativeAd = new NativeAd(context, placementId);
        result.nativeAd.loadAd();
        results.put(placementId, result);
    }

    /** The ad requested for the placement, or null when none was. */
    public static synchronized NativeAd getNativeAd(String placementId) {
        AdLoadResult result = results.get(placementId);
        return result == null ? null : result.nativeAd;
    }

    public static synchronized AdLoadResult getLoadResult(String placementId) {
        return results.get(placementId);
    }
}
