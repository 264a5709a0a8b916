package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.View;

final class IgnoreListActivity$4 implements View.OnClickListener {
    final IgnoreListActivity outerActivity;

    IgnoreListActivity$4(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // Closes without saving any selection.
        outerActivity.finish();
    }
}
