/*
 * Click handler for the ignore-list screen's back control: it finishes the activity passed to its
 * constructor and does nothing else.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

final class IgnoreListBackListener implements View.OnClickListener {
    final IgnoreListActivity outerActivity;

    IgnoreListBackListener(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closes without saving any selection.
        outerActivity.finish();
    }
}
