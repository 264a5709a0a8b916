/*
 * Handles the result screen's back button: it stores the adjusted clean time, returns through
 * goToMain and then logs a back-button event.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;

final class ResultBackClickListener implements View.OnClickListener {
    final BoostResultActivity outerActivity;

    ResultBackClickListener(BoostResultActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        outerActivity.saveCleanTime();
        outerActivity.goToMain();
        Analytics.logEvent(
                outerActivity.getApplicationContext(), "BoostResult_Btn_Back");
    }
}
