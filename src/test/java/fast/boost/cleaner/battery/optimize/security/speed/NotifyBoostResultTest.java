/*
 * Drives the notification path end to end: MainActivity's first "more" menu entry posts a
 * notification, and its content intent opens NotifyBoostResultActivity. The test waits for that
 * screen's background memory release, then idles the main looper so its animations run. Process
 * kills are read from StandInDevice.KILLED, which the installed apps and the ProcessMemory shadow
 * fill, and the stored clean time is read back through CleanTimeStore. A second test seeds a
 * recent clean time so the screen skips the clean.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The boost screen the clean notification opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class NotifyBoostResultTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static int visibility(NotifyBoostResultActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void notificationOpensScreenThatReleasesMemoryAndShowsResultAfter4s() throws Exception {
        List<String> apps = StandInDevice.install(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more).performClick();
        ListView menu = main.moreMenu.listView;
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The first posted notification is taken as the one the menu entry just posted; sending
        // its PendingIntent queues the start, which idling the looper then delivers.
        shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyBoostResultActivity.class.getName(), started.getComponent().getClassName());

        // Built from the started intent so the screen sees the extras the notification carried.
        NotifyBoostResultActivity screen = Robolectric.buildActivity(NotifyBoostResultActivity.class, started)
                .create().start().resume().get();
        assertEquals(View.GONE, visibility(screen, R.id.cleanFinishedIcon));
        assertEquals(View.GONE, visibility(screen, R.id.ad_layout));
        assertEquals(View.VISIBLE, visibility(screen, R.id.fl_admob_banner));
        // The main looper stands still here: the memory is released off the UI thread, once.
        for (int i = 0; i < 250 && StandInDevice.KILLED.size() < apps.size(); i++) {
            Thread.sleep(20);
        }
        // The poll gives the releasing thread up to 250 × 20 ms = 5 s to kill every listed app;
        // the extra 200 ms lets a second pass show up as a larger count before the size check.
        Thread.sleep(200);
        // Equal size plus equal sets means each listed package was killed exactly once, given the
        // list holds no duplicate package.
        assertEquals(apps.size(), StandInDevice.KILLED.size());
        assertEquals(new HashSet<String>(apps), new HashSet<String>(StandInDevice.KILLED));

        // Running the animation frames moves the clock on.
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        assertEquals(View.GONE, visibility(screen, R.id.in_cleaning));
        assertEquals(View.VISIBLE, visibility(screen, R.id.cleanFinishedIcon));
        assertEquals(View.VISIBLE, visibility(screen, R.id.clean_finished_text));
        // The host's available memory does not change, so 0 B is released.
        assertEquals(app.getString(R.string.memory_released, Formatter.formatFileSize(app, 0)),
                ((TextView) screen.findViewById(R.id.memory_released)).getText().toString());
        // The clean was due here, so the screen stored a fresh clean time.
        assertTrue(CleanTimeStore.getLastCleanTime(app) > 0);

        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cleanNotDueKeepsStoredCleanTime() {
        // A clean ten seconds ago is not due, so the screen should go straight to its finished
        // state.
        long recent = System.currentTimeMillis() - 10000;
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the value is there before
        // the activity reads it.
        app.getSharedPreferences("event_time", 0).edit().putLong("clean_time", recent).commit();
        NotifyBoostResultActivity screen = Robolectric.buildActivity(NotifyBoostResultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(screen, R.id.cleanFinishedIcon));
        // The stored time is unchanged, so no clean ran.
        assertEquals(recent, CleanTimeStore.getLastCleanTime(app));
    }
}
