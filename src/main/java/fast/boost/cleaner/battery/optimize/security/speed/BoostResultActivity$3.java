package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

import fast.boost.cleaner.battery.optimize.security.speed.utils.RateUsHelper;

final class BoostResultActivity$3 implements View.OnClickListener {
    final BoostResultActivity outerActivity;

    BoostResultActivity$3(BoostResultActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // Tapping the whole rating card opens the rating flow without logging an event.
        RateUsHelper.openRating(outerActivity);
    }
}
