/*
 * Forwards a click on the result screen's rating card to RateUsHelper.openRating, passing the
 * BoostResultActivity.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

import fast.boost.cleaner.battery.optimize.security.speed.utils.RateUsHelper;

final class RateCardClickListener implements View.OnClickListener {
    final BoostResultActivity outerActivity;

    RateCardClickListener(BoostResultActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        RateUsHelper.openRating(outerActivity);
    }
}
