/*
 * Robolectric tests for BoostResultActivity. Each test writes a last-clean time into the
 * "event_time" preferences, opens the activity and checks its views, clicks and what back does.
 * The first test sets the memory reading and the released-memory baseline before opening. It then
 * checks the released amount, the hidden ad container, the battery tip, the rating button, and
 * that back opens MainActivity and moves the clean time. The second test checks that a younger
 * clean time is left alone.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.*;
import android.widget.TextView;
import fast.boost.cleaner.battery.optimize.security.speed.utils.MemoryReleaseStats;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The result screen a finished boost opens. */
@RunWith(RobolectricTestRunner.class)
public class BoostResultActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    BoostResultActivity open(long cleanedMsAgo) {
        // commit writes synchronously, so the activity sees the time as soon as it is created.
        app.getSharedPreferences("event_time", 0).edit().putLong("clean_time", System.currentTimeMillis() - cleanedMsAgo).commit();
        return Robolectric.setupActivity(BoostResultActivity.class);
    }

    /** Where the rating card and the battery tip sit: tells the layout variants apart. */
    static String layout(Activity a) {
        // Returns the indices of the two views in their shared parent, joined as "a,b"; equal
        // strings from two opens mean the same arrangement.
        ViewGroup root = (ViewGroup) a.findViewById(R.id.five_star_rate).getParent();
        return root.indexOfChild(a.findViewById(R.id.five_star_rate)) + "," + root.indexOfChild(a.findViewById(R.id.open_battery_tip));
    }

    @Test
    public void showsReleasedMemoryTipRatingAndBackGoesToMain() {
        ActivityManager.MemoryInfo now = new ActivityManager.MemoryInfo();
        now.availMem = 900L << 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(now);
        // The expected release is available memory now minus this baseline: 900 MiB − 600 MiB =
        // 300 MiB, checked below in formatted form.
        MemoryReleaseStats.boostMemory = 600L << 20; // as the boost read it when it began
        BoostResultActivity r = open(48000);
        // Checked before any store app is installed; at that point the rating card is gone.
        assertEquals(View.GONE, r.findViewById(R.id.five_star_rate).getVisibility());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Once com.android.vending is installed, each of four reopenings must match the
        // arrangement of the open before it, so the layout choice does not change between opens.
        for (int i = 0; i < 4; i++) assertEquals(layout(r), layout(r = open(48000)));

        assertEquals(app.getString(R.string.memory_released, Formatter.formatFileSize(app, 300L << 20)),
                ((TextView) r.findViewById(R.id.memory_released)).getText().toString());
        assertEquals(View.GONE, r.findViewById(R.id.adContainer).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.open_battery_tip).getVisibility());
        r.findViewById(R.id.text_open_battery_button).performClick();
        // Clicking the battery button leaves screen save off in the settings and hides the button.
        assertFalse(PowerSaveSettings.isScreenSaveOn(app));
        assertEquals(View.GONE, r.findViewById(R.id.text_open_battery_button).getVisibility());
        r.findViewById(R.id.five_star_rate_btn).performClick();
        // The rating button starts a market: link for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        long before = System.currentTimeMillis();
        r.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
        long stored = CleanTimeStore.getLastCleanTime(app); // 48 s old: moved to 47 s before now
        // The bounds use times read before and after back, so the check holds however long the
        // call takes; a clean time 48 s old ends up 47 s before now.
        assertTrue(stored >= before - 47000 && stored <= System.currentTimeMillis() - 47000);
    }

    @Test
    public void backKeepsACleanTimeUnder47sOld() {
        // 46 s is under the 47 s mark, so back must leave the stored time unchanged.
        BoostResultActivity r = open(46000);
        long stored = CleanTimeStore.getLastCleanTime(app);
        r.onBackPressed();
        assertEquals(stored, CleanTimeStore.getLastCleanTime(app));
    }
}
