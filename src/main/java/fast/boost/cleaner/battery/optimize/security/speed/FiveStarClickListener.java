/*
 * Click handler for the boost result screen's five-star button: a click sends the user to the
 * app's store page and records one analytics event.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

import fast.boost.cleaner.battery.optimize.security.speed.utils.RateUsHelper;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;

final class FiveStarClickListener implements View.OnClickListener {
    /**
     * The result screen that supplies the store page's package name and the application context
     * used for logging.
     */
    final BoostResultActivity outerActivity;

    FiveStarClickListener(BoostResultActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The button opens the same rating flow as the card and also logs
        // BoostResult_Btn_FiveStar.
        RateUsHelper.openRating(outerActivity);
        Analytics.logEvent(outerActivity.getApplicationContext(), "BoostResult_Btn_FiveStar");
    }
}
