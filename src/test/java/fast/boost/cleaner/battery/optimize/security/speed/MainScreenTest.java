/*
 * Robolectric tests that open MainActivity, drive its loader thread and main looper until the
 * screen settles, then check the app grid, counters, white list, boosted state, battery-save row
 * and back key. StandInDevice.install supplies running apps when a test needs a list; the test
 * without it sees nothing to list. State passes between steps through the "white_list",
 * "event_time" and "action_time" shared preferences, which the helpers read and write directly.
 * drain runs after each test so queued loader messages do not reach the next test.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import fast.boost.cleaner.battery.optimize.security.speed.services.LockScreenService;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, run from MainActivity on the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class MainScreenTest {
    /**
     * These are the packages the white-list checks expect for grid cells 0 and 1.
     */
    private static final String CHAT = "com.example.chat", MAPS = "com.example.maps";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the app's threads run and drives the main looper until done holds (or ~30 s looper time). */
    private static void drive(int rounds, BooleanSupplier done) throws InterruptedException {
        // Stops early once done holds. Each round sleeps 20 ms of real time for the loader's
        // thread and advances the looper 100 ms, so 300 rounds allow 30 s of looper time.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** No loader message of one test reaches the next one. */
    @After
    public void drain() throws InterruptedException {
        // Uses 25 rounds with a condition that never holds, giving a fixed 2.5 s of looper time.
        drive(25, () -> false);
    }

    /** Starts the screen and waits until its counter has reached boostPercent (100 when boosted). */
    private MainActivity launch() throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for a non-zero percent that fractionText shows in full; the counter climbs toward
        // boostPercent, so equality means the count-up has ended.
        drive(300, () -> a.boostPercent > 0 && text(a.fractionText).equals("" + a.boostPercent));
        return a;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String cell(MainActivity a, int i, int id) {
        return text(a.appGrid.getChildAt(i).findViewById(id));
    }

    private void tap(MainActivity a, int i) {
        // Clicks through the grid's item-click path, with the cell's view, position and id all set
        // from i.
        a.appGrid.performItemClick(a.appGrid.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private String whiteList() {
        return prefs("white_list").getString("white_pacakges", null);
    }

    private void cleanedAgo(long ms) {
        prefs("event_time").edit().putLong("clean_time", System.currentTimeMillis() - ms).commit();
    }

    @Test
    public void launchListsRunningAppsCountsUpAndSetsUpOnce() throws Exception {
        StandInDevice.install(app);
        // With com.example.news white-listed, the grid holds 4 apps here, against 5 in the later
        // test that starts with an empty white list.
        prefs("white_list").edit().putString("white_pacakges", "com.example.news").commit();
        MainActivity a = launch();
        assertTrue(a.boostPercent <= 90);
        assertEquals("" + a.boostPercent, text(a.fractionText));
        assertEquals(4, a.appGrid.getChildCount());
        assertEquals("Chat", cell(a, 0, R.id.appName));
        // The memory cell shows the app's size, 48200 KiB, formatted as a file size.
        assertEquals(Formatter.formatFileSize(app, 48200 * 1024L), cell(a, 0, R.id.appMemory));
        assertEquals("4", text(a.appNumText));
        assertEquals(app.getString(R.string.activity_main_n_apps_slow_down_phone),
                text(a.findViewById(R.id.appNumDescription)));
        assertTrue(a.boostButton.isEnabled());
        assertEquals(app.getString(R.string.one_tap_boost), text(a.oneTapText));
        // The white-list tip shows on the first launch; the second launch below has none.
        assertTrue(a.popupHolder.popup.popupWindow.isShowing());
        long firstLaunch = prefs("action_time").getLong("first_launch_time", 0);
        assertTrue(firstLaunch > 0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());

        MainActivity later = launch();
        assertNull(later.popupHolder.popup);
        // first_launch_time is written once and kept on later launches. Across both launches the
        // shortcut broadcast is sent exactly once, and it opens QuickBoostActivity.
        assertEquals(firstLaunch, prefs("action_time").getLong("first_launch_time", 0));
        List<Intent> shortcuts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).toList();
        assertEquals(1, shortcuts.size());
        Intent opens = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(QuickBoostActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void nothingToListShowsBoostedStateWhoseButtonCloses() throws Exception {
        MainActivity a = launch();
        // With no running apps, the counter ends at 100 and the boosted layout replaces the list;
        // its button then finishes the activity.
        assertEquals("100", text(a.fractionText));
        assertEquals(VISIBLE, a.cleanResultLayout.getVisibility());
        assertEquals(GONE, a.appListContainer.getVisibility());
        assertEquals(app.getString(R.string.boosted), text(a.oneTapText));
        a.boostButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void lessThan50sAfterACleanShowsBoostedStateLaterTheList() throws Exception {
        StandInDevice.install(app);
        // 45 s after a clean the boosted state shows, while 55 s after it the list appears with 5
        // apps.
        cleanedAgo(45000);
        assertEquals(VISIBLE, launch().cleanResultLayout.getVisibility());
        cleanedAgo(55000);
        MainActivity a = launch();
        assertEquals(GONE, a.cleanResultLayout.getVisibility());
        assertEquals("5", text(a.appNumText));
    }

    @Test
    public void tappingAnAppIgnoresItAndASecondTapRestoresIt() throws Exception {
        StandInDevice.install(app);
        MainActivity a = launch();
        View icon = a.appGrid.getChildAt(0).findViewById(R.id.appIcon);
        String memory = cell(a, 0, R.id.appMemory);
        tap(a, 0);
        // Ignoring an app drops its icon to alpha 0.3, replaces its memory text, adds its package
        // to the white list and lowers the count from 5 to 4.
        assertEquals(0.3f, icon.getAlpha(), 0f);
        assertEquals(app.getString(R.string.activity_main_has_ignore), cell(a, 0, R.id.appMemory));
        assertEquals(CHAT, whiteList());
        assertEquals("4", text(a.appNumText));
        tap(a, 1);
        // Packages are joined with ';' in tap order.
        assertEquals(CHAT + ";" + MAPS, whiteList());
        assertEquals("3", text(a.appNumText));

        // A second tap removes only that package and restores the icon alpha and the memory text.
        tap(a, 0);
        assertEquals(1f, icon.getAlpha(), 0f);
        assertEquals(memory, cell(a, 0, R.id.appMemory));
        assertEquals(MAPS, whiteList());
        assertEquals("4", text(a.appNumText));
    }

    @Test
    public void countStopsAtZeroWithCounterAt90() throws Exception {
        StandInDevice.install(app);
        MainActivity a = launch();
        String percent = "" + a.boostPercent;
        for (int i = 0; i < 5; i++) {
            tap(a, i);
        }
        // With all 5 apps ignored, the counter settles at 90.
        drive(300, () -> "90".equals(text(a.fractionText)));
        assertEquals("90", text(a.fractionText));
        // Posts what = 6 to MainActivity's handler and expects the app count to read 0 afterwards.
        MainActivity.getMainHandler().sendEmptyMessage(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(a.appNumText));
        // Restoring one app brings the count to 1 and returns the counter to the percent shown
        // before the taps.
        tap(a, 4);
        assertEquals("1", text(a.appNumText));
        drive(300, () -> percent.equals(text(a.fractionText)));
        assertEquals(percent, text(a.fractionText));
    }

    @Test
    public void batterySaveRowTurnsScreenSaveOffAndGoesOnResume() {
        // Built without launch(), so this test does not wait for the loader.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        View row = a.findViewById(R.id.ll_open_battery_screen);
        assertEquals(VISIBLE, row.getVisibility());
        assertEquals(app.getString(R.string.result_screen_save_on_des), text(a.batterySaveText));
        a.batterySaveButton.performClick();
        String summary = app.getString(R.string.result_screen_save_on_summery);
        assertFalse(PowerSaveSettings.isScreenSaveOn(app));
        assertEquals(GONE, a.batterySaveButton.getVisibility());
        assertEquals(summary, text(a.batterySaveText));
        assertEquals(summary, ShadowToast.getTextOfLatestToast());
        // Pausing and resuming hides the row now that screen save is off.
        c.pause().resume();
        assertEquals(GONE, row.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        MainActivity a = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Waiting past the 2 s window makes the second press count as a first press again, giving
        // a second toast and no finish; the third press falls within the window and finishes.
        Thread.sleep(2100);
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }
}
