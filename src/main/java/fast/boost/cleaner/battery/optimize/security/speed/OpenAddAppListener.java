/*
 * Opens WhiteListAddAppActivity from the ignore-list screen and finishes that screen, so it is no
 * longer on the back stack behind the add screen.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Intent;
import android.view.View;

final class OpenAddAppListener implements View.OnClickListener {
    final IgnoreListActivity outerActivity;

    OpenAddAppListener(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        outerActivity
                .startActivity(new Intent(outerActivity, WhiteListAddAppActivity.class));
        outerActivity.finish();
    }
}
