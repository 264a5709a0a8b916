package fast.boost.cleaner.battery.optimize.security.speed.utils.analytics;

import android.content.Context;

import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf.AdConfigReader;

/**
 * The native ad placements from the ad config: the screen's own one and the fallback.
 */
public final class PlacementIds {

    private PlacementIds() {
    }

    public static String getPrimaryId(Context context) {
        return AdConfigReader.read(context).primaryId;
    }

    public static String getFallbackId(Context context) {
        return AdConfigReader.read(context).fallbackId;
    }
}
