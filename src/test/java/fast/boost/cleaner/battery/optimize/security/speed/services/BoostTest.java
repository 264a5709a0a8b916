/*
 * Runs MainActivity's boost button as a user would and checks the rules BoostAccessibilityService
 * follows. With accessibility off, a tap prompts for the setting and shows a tip overlay. With it
 * on, the boost opens each app's details page, the service presses force stop and then the confirm
 * button, the overlay counts progress, and the result screen opens. The service,
 * InterstitialManager and AccessibilityPrompt share static flags and the service's state, which
 * clearStatics resets around every test. settle advances the paused main looper in 100 ms steps
 * with short real sleeps, and shown finds a view among the windows added through WindowManager.
 */
package fast.boost.cleaner.battery.optimize.security.speed.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.*;
import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.view.accessibility.*;
import android.widget.*;
import fast.boost.cleaner.battery.optimize.security.speed.*;
import fast.boost.cleaner.battery.optimize.security.speed.view.*;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity's boost button as a user runs it, and the rules of BoostAccessibilityService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class BoostTest {
    /**
     * The settings package and the id of the force stop button the service is expected to press.
     */
    static final String SETTINGS = "com.android.settings", FORCE_STOP = SETTINGS + ":id/force_stop_button";
    Application app = RuntimeEnvironment.getApplication();
    List<String> apps;
    ActivityController<MainActivity> c;
    BoostAccessibilityService s;

    @Before
    @After
    public void clearStatics() {
        // These statics outlive a test, so they are cleared both before and after each one.
        BoostAccessibilityService.connected = InterstitialManager.started = AccessibilityPrompt.waiting = false;
        BoostAccessibilityService.reset();
    }

    @Before
    public void setUp() throws Exception {
        apps = StandInDevice.install(app);
    }

    static void settle() throws Exception {
        // Forty rounds give 4 s of looper time and about 1 s of real time, so both timed callbacks
        // and background threads get to run.
        for (int i = 0; i < 40; i++) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
    }

    void start() throws Exception {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    void tap() throws Exception {
        c.get().findViewById(R.id.water_button).performClick();
        settle();
    }

    View shown(int id) {
        // Searches the views added through WindowManager, where the overlays live, and returns the
        // first match or null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews())
            if (v.findViewById(id) != null) return v.findViewById(id);
        return null;
    }

    void enable() { // any case, after another service
        // Our entry comes after another service, after a colon, and in upper case, so the app's
        // check passes only if it splits the list and compares without regard to case.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "a.b/a.b.C:" + (app.getPackageName() + "/" + BoostAccessibilityService.class.getName()).toUpperCase());
    }

    void connect() {
        s = Robolectric.setupService(BoostAccessibilityService.class);
        // setupService only creates the service; onServiceConnected is called by hand, as the
        // system would on binding.
        s.onServiceConnected();
    }

    void assertPrompted() {
        // Expects request code 213 on the activity's for-result start, and the accessibility
        // settings screen among the application's starts.
        assertEquals(213, shadowOf(c.get()).getNextStartedActivityForResult().requestCode);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Shows the service a window holding one button; returns the actions done on it. */
    List<Integer> press(String pkg, String id, String text, boolean enabled) {
        // The root holds only the button, so any action the service takes on a node lands on it.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), button = AccessibilityNodeInfo.obtain();
        button.setViewIdResourceName(id);
        button.setText(text);
        button.setEnabled(enabled);
        shadowOf(root).addChild(button);
        shadowOf(s).setRootInActiveWindow(root);
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        e.setPackageName(pkg);
        // A window state change from pkg is the event the service reacts to.
        s.onAccessibilityEvent(e);
        return shadowOf(button).getPerformedActions();
    }

    /**
     * Broadcasts sent so far; comparing counts before and after a press shows whether the service
     * reported.
     */
    int sent() { return shadowOf(app).getBroadcastIntents().size(); }

    @Test
    public void accessibilityOffTapPromptsAndTipGoesOnCloseCallResumeAndTimeout() throws Exception {
        connect(); // connected but not enabled: the check alone says off
        start();
        // Each way of ending the tip is tried after a fresh tap: its close button, a phone state
        // broadcast, the activity pausing and resuming, and a 10.5 s real wait.
        for (int way = 0; way < 4; way++) {
            tap();
            assertPrompted();
            assertNotNull(shown(R.id.close));
            if (way == 0) shown(R.id.close).performClick();
            if (way == 1) app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
            if (way == 2) c.pause().resume();
            if (way == 3) Thread.sleep(10500);
            settle();
            assertNull("way " + way, shown(R.id.close));
        }
    }

    @Test
    public void accessibilityTurnedOnFromPromptBringsMainBackAndBoosts() throws Exception {
        start();
        tap();
        assertPrompted();
        // Paused while the user is in settings; the enabled list set below is how
        // AccessibilityManager reports the service as on.
        c.pause();
        ResolveInfo ri = new ResolveInfo(); // turned on: listed by the AccessibilityManager
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = app.getPackageName();
        ri.serviceInfo.name = BoostAccessibilityService.class.getName();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setResolveInfo(ri);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Arrays.asList(info));
        connect();
        // Once the service connects, the app's first start is an app details page, and its next
        // brings MainActivity back with CLEAR_TOP.
        settle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        c.resume();
        settle();
        // Back in MainActivity the tip is gone and the boost overlay is up; clicking its close
        // button stops the boost.
        assertNull(shown(R.id.close));
        shown(R.id.closePopup).performClick();
    }

    @Test
    public void boostStopsEachAppThenOpensResult() throws Exception {
        enable();
        connect();
        start();
        tap();
        TextView count = (TextView) shown(R.id.boostering_schedule);
        View progress = shown(R.id.clean_view);
        Set<String> opened = new HashSet<String>();
        // One round per installed app: its details page opens, force stop gets one action, the
        // confirm button is pressed, and after settling the overlay reads i/n with progress i/n;
        // with five apps the second round shows "2/5" and 0.4.
        for (int i = 1; i <= apps.size(); i++) {
            Intent info = shadowOf(app).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
            // The data is a package URI, whose scheme-specific part is the package name.
            opened.add(info.getData().getSchemeSpecificPart());
            assertEquals(1, press(SETTINGS, FORCE_STOP, null, true).size());
            press(SETTINGS, "android:id/button1", null, true);
            settle();
            assertEquals(i + "/" + apps.size(), count.getText().toString());
            assertEquals(i / (float) apps.size(), (Float) ReflectionHelpers.getField(progress, "progress"), 1e-6);
        }
        assertEquals(new HashSet<String>(apps), opened);
        // Within 5 s of now, so the boost stored its clean time when it finished.
        assertEquals(System.currentTimeMillis(), CleanTimeStore.getLastCleanTime(app), 5000);
        assertNull(shown(R.id.closePopup));
        assertEquals(BoostResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeHomeKeyCallOrScreenOffStopsTheBoost() throws Exception {
        enable();
        connect();
        start();
        // null stands for the close button; the other entries are the home key, an incoming call
        // and screen off.
        Intent[] stops = {null, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"),
                new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING"), new Intent(Intent.ACTION_SCREEN_OFF)};
        for (Intent stop : stops) {
            tap();
            assertNotNull(shown(R.id.closePopup));
            if (stop == null) { // recent apps, a call ending and back on the result screen don't stop it
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
                app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "IDLE"));
                settle();
                BoostResultActivity result = Robolectric.setupActivity(BoostResultActivity.class);
                // onBackPressed on the result screen does not finish it.
                result.onBackPressed();
                assertFalse(result.isFinishing());
                shown(R.id.closePopup).performClick();
            } else {
                app.sendBroadcast(stop);
            }
            settle();
            assertNull(shown(R.id.closePopup));
            // After each stop, no receiver from InterstitialManager's package stays registered.
            for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
                assertNotSame(InterstitialManager.class.getPackage(), w.broadcastReceiver.getClass().getPackage());
        }
    }

    /** A WindowManager that refuses the boost's overlay, as a phone does without the overlay right. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class OverlayRefused extends ShadowWindowManagerImpl {
        @Implementation
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only TYPE_TOAST windows are refused, the type the test expects the boost overlay to
            // use; other windows are added as usual.
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_TOAST)
                throw new WindowManager.BadTokenException("overlay refused");
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = OverlayRefused.class)
    public void refusedOverlayEndsTheBoostAtOnce() throws Exception {
        enable();
        connect();
        start();
        tap();
        // The refused overlay leaves the boost unstarted with no receivers left, and the service
        // then ignores a force stop button.
        assertFalse(InterstitialManager.started);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            assertNotSame(InterstitialManager.class.getPackage(), w.broadcastReceiver.getClass().getPackage());
        assertEquals(0, press(SETTINGS, FORCE_STOP, null, true).size());
    }

    @Test
    public void everyAppIgnoredOnlyToasts() throws Exception {
        enable();
        connect();
        start();
        GridView grid = c.get().findViewById(R.id.appList);
        // Tapping every grid cell ignores every app, so the boost has nothing to stop and only
        // shows a toast.
        for (int i = 0; i < grid.getChildCount(); i++) grid.performItemClick(grid.getChildAt(i), i, i);
        settle();
        tap();
        assertEquals(app.getString(R.string.no_app_to_boost_text), ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.closePopup));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceActsWhileBoostingOnSettingsByIdOrTextAndSkipsADisabledForceStop() {
        connect(); // unprompted: MainActivity is not called back
        // Before setState the service does nothing, even on the settings package.
        assertEquals(0, press(SETTINGS, FORCE_STOP, null, true).size());
        // In state 1, a window from another package still gets no button action, no global action
        // and no broadcast.
        BoostAccessibilityService.setState(1);
        assertEquals(0, press("com.example.chat", FORCE_STOP, null, true).size());
        assertEquals(0, shadowOf(s).getGlobalActionsPerformed().size() + sent());
        // A button found only by its "Force stop" text is pressed, and no report is sent yet.
        assertEquals(1, press(SETTINGS, null, "Force stop", true).size());
        assertEquals(0, sent());
        // Pressing OK sends one report.
        assertEquals(1, press(SETTINGS, null, "OK", true).size());
        assertEquals(1, sent());
        assertEquals(0, press(SETTINGS, FORCE_STOP, null, false).size()); // already stopped: back and report
        assertEquals(2, sent());
        // By the end, the service has performed two BACK global actions.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(s).getGlobalActionsPerformed());
    }
}
