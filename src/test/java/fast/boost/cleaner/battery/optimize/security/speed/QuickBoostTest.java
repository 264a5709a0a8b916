/*
 * Checks QuickBoostActivity, the screen the launcher shortcut opens. It places its animation over
 * the tapped icon and runs a 4 s rotation while CleanningService kills background apps. Then it
 * shows a result view and finishes when that goes. Each test calls launch first: launch sets the
 * intent's source bounds, pauses Choreographer frames and hands the real service binder to the
 * shadow application before building the activity. run advances the paused main looper frame by
 * frame while letting worker threads progress, and dropToasts clears the static toast queue after
 * every test.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import fast.boost.cleaner.battery.optimize.security.speed.services.CleanningService;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class QuickBoostTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service whose binder launch hands over; the first test reads its stop state after the
     * activity is destroyed.
     */
    private CleanningService service;

    /** The shortcut MainActivity's first launch hands to the launcher. */
    private Intent shortcutFromMain() {
        // MainActivity's setup broadcasts the install-shortcut intent; the loop keeps the last
        // such broadcast's inner intent, or returns null when none was sent.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent it = null;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
                it = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        return it;
    }

    /** Starts the shortcut as a launcher does, adding the icon's bounds. */
    private ActivityController<QuickBoostActivity> launch(Intent it, Rect icon) {
        if (it == null) {
            // A null intent gets the shortcut's action and an explicit component, so tests can
            // launch without going through MainActivity.
            it = new Intent("com.nevergiveup.doit.shortcut").setComponent(new ComponentName(app, QuickBoostActivity.class));
        }
        // Null bounds are allowed here; one test uses them to check that the screen finishes at
        // once.
        it.setSourceBounds(icon);
        // Frames only as the clock moves on: the 4 s rotation takes 4 s of looper time.
        ShadowChoreographer.setPaused(true);
        // Robolectric binds no real service: hand over the real CleanningService's binder.
        service = Robolectric.buildService(CleanningService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CleanningService.class),
                service.onBind(new Intent(app, CleanningService.class)));
        return Robolectric.buildActivity(QuickBoostActivity.class, it).setup();
    }

    @After
    public void dropToasts() {
        SuperActivityToast.cancelAllSuperActivityToasts(); // the toast queue is static
    }

    private static void run(int ms) throws InterruptedException {
        // Each step idles 16 ms of looper time, about one frame, and every tenth step (t a
        // multiple of 160) also sleeps 10 ms of real time so background work can progress;
        // run(3500), for example, takes 219 steps, 3504 ms of looper time and 22 sleeps.
        for (int t = 0; t < ms; t += 16) {
            Thread.sleep(t % 160 == 0 ? 10 : 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void shortcutCleansShowsGreenSizeAndFinishesWhenToastGoes() throws Exception {
        StandInDevice.install(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the clean ends well within the rotation
        // The icon's centre is (172, 672); the asserts below expect the animation centred there,
        // with y moved up by the status bar height.
        Rect icon = new Rect(100, 600, 244, 744);
        Intent shortcut = shortcutFromMain();
        assertEquals("com.nevergiveup.doit.shortcut", shortcut.getAction());
        ActivityController<QuickBoostActivity> c = launch(shortcut, icon);
        QuickBoostActivity a = c.get();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.animLayout.getLayoutParams();
        int statusBar = a.getResources().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(icon.centerX(), lp.leftMargin + a.animLayout.getMeasuredWidth() / 2);
        assertEquals(icon.centerY() - statusBar, lp.topMargin + a.animLayout.getMeasuredHeight() / 2);
        // 3504 ms is short of the 4 s rotation: the kills are done but the result view is not made
        // yet.
        run(3500);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // ShadowActivityManager keeps the last package passed to killBackgroundProcesses, so the
        // photos package being there shows the kills reached it.
        assertEquals("com.example.photos", shadowOf(am).getBackgroundPackage());
        assertNull(a.quickBoostView);
        // Another 1008 ms takes the looper past 4 s, so the rotation has ended and the result
        // shows.
        run(1000);
        // "Cleaned (%s)": brackets dropped, the size (all the apps' memory) in green
        CharSequence text = a.quickBoostView.getTextView().getText();
        // The five summed KiB values give 269200 KiB, and times 1024 gives bytes, the unit
        // formatFileSize takes.
        String size = Formatter.formatFileSize(a, (48200 + 96400 + 35800 + 27300 + 61500) * 1024L);
        assertEquals("Cleaned " + size, text.toString());
        Spanned s = (Spanned) text;
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // Exactly one span, green, covering only the formatted size.
        assertEquals(1, spans.length);
        assertEquals(Color.GREEN, spans[0].getForegroundColor());
        assertEquals(size, text.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
        assertTrue(CleanTimeStore.getLastCleanTime(a) > 0);
        assertFalse(a.isFinishing());
        // Another 4 s lets the result view go, which is when the screen finishes.
        run(4000);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // Destroying the activity leaves the service stopped by itself and its one connection
        // unbound.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void withoutSourceBoundsFinishesAtOnceAndBindsNothing() {
        ActivityController<QuickBoostActivity> c = launch(null, null);
        // Without source bounds the screen finishes inside setup and never binds CleanningService.
        assertTrue(c.get().isFinishing());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        c.pause().stop().destroy();
    }

    @Test
    public void anyKeyFinishesWithoutResult() throws Exception {
        StandInDevice.install(app);
        ActivityController<QuickBoostActivity> c = launch(null, new Rect(0, 0, 100, 100));
        QuickBoostActivity a = c.get();
        run(1000);
        // A key press one second in, mid-rotation, finishes the screen; the rest of the run shows
        // no result view is made later and the clean time stays 0.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(a.isFinishing());
        run(5000);
        assertNull(a.quickBoostView);
        assertEquals(0, CleanTimeStore.getLastCleanTime(a));
    }

    @Test
    public void notDueShowsNothingToCleanAndKeepsCleanTime() throws Exception {
        StandInDevice.install(app);
        long last = System.currentTimeMillis();
        // A clean time of now makes the clean not due, so the result is the nothing-to-clean text
        // and the stored time is left as it was.
        app.getSharedPreferences("event_time", Context.MODE_PRIVATE).edit().putLong("clean_time", last).commit();
        QuickBoostActivity a = launch(null, new Rect(0, 0, 100, 100)).get();
        run(4500);
        assertEquals(a.getString(R.string.cleanedNull), a.quickBoostView.getTextView().getText().toString());
        assertEquals(last, CleanTimeStore.getLastCleanTime(a));
    }

    @Test
    public void sizeReportAfterRotationEndIsIgnored() throws Exception {
        StandInDevice.install(app);
        List<Runnable> held = new ArrayList<Runnable>();
        // Tasks are collected instead of run, so the size report can be delivered by hand after
        // the rotation has ended.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        QuickBoostActivity a = launch(null, new Rect(0, 0, 100, 100)).get();
        run(4500);
        // With no report by 4.5 s, the text shows a size of 0.
        assertEquals("Cleaned " + Formatter.formatFileSize(a, 0), a.quickBoostView.getTextView().getText().toString());
        // The first held task runs late: its kills still happen, as the background package shows,
        // but cleanedBytes stays 0.
        held.get(0).run();
        run(200);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.photos", shadowOf(am).getBackgroundPackage());
        assertEquals(0, a.cleanedBytes);
    }
}
