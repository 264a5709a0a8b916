/*
 * Handles the tap on the result screen's tip button by reading and writing the screen-save flag in
 * PowerSaveSettings and updating the tip views of BoostResultActivity.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;
import android.widget.Toast;

import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ToastCompat;
import fast.boost.optimize.cleaner.battery.security.speed.R;

final class BatteryTipClickListener implements View.OnClickListener {
    /**
     * The listener reaches into this activity's package-private openBatteryButton and
     * openBatteryTipText directly.
     */
    final BoostResultActivity outerActivity;

    BatteryTipClickListener(BoostResultActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // It turns the flag off, hides the button and shows and toasts the summary text. A
        // second tap does nothing.
        if (PowerSaveSettings.isScreenSaveOn(
                outerActivity.getApplicationContext())) {
            PowerSaveSettings.setScreenSaveOn(
                    outerActivity.getApplicationContext(), false);
            // Only the button is hidden, not the openBatteryTip row, so the row stays visible to
            // show the summary text.
            outerActivity.openBatteryButton.setVisibility(View.GONE);
            outerActivity.openBatteryTipText.setText(R.string.result_screen_save_on_summery);
            ToastCompat.makeText(
                    outerActivity.getApplicationContext(),
                    R.string.result_screen_save_on_summery, Toast.LENGTH_SHORT).show();
        }
    }
}
