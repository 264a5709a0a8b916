package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Intent;
import android.view.View;

final class IgnoreListActivity$3 implements View.OnClickListener {
    final IgnoreListActivity outerActivity;

    IgnoreListActivity$3(IgnoreListActivity activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // Finishing here means going back from the add screen does not return to this list.
        outerActivity
                .startActivity(new Intent(outerActivity, WhiteListAddAppActivity.class));
        outerActivity.finish();
    }
}
