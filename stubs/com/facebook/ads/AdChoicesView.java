// Stands in for the Facebook Audience Network's AdChoicesView, which can't be had here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty view in the place of the AdChoices icon.
 */
public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
