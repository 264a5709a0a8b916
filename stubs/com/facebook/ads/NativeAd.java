// Stands in for the Facebook Audience Network's native ad, which can't be had here. It never
// fills: isAdLoaded() stays false and it has no image or texts.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad request for one placement that is never filled.
 */
public class NativeAd {

    /** An ad image; none is ever given out here. */
    public static class Image {
    }

    private final Context context;
    private final String placementId;
    private View adView;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** No ad network is reached: the request ends unfilled. */
    public void loadAd() {
        Log.d("NativeAd", "no fill for " + placementId + " in " + context.getPackageName());
    }

    /** Whether an ad was loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** The icon: none. */
    public Image getAdIcon() {
        return null;
    }

    /** The title: none. */
    public String getAdTitle() {
        return null;
    }

    /** The body: none. */
    public String getAdBody() {
        return null;
    }

    /** The call to action: none. */
    public String getAdCallToAction() {
        return null;
    }

    /** Nothing is downloaded; the view is left without an image. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(null);
    }

    /** Keeps the view the ad was registered for. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        adView = view;
    }
}
