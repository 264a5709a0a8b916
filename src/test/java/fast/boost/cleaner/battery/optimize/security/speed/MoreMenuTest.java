/*
 * Robolectric tests that open MainActivity, click its more button and work the MoreMenuPopup it
 * keeps in moreMenu. They check where the popup shows, the icons built from stored notify states,
 * the window dimming and its reset on dismiss. They also check that the two notify rows flip state
 * and icon, that the clean row posts and cancels an ongoing notification, and that the privacy row
 * opens PrivacyActivity. The privacy page tests feed WebView progress and back keys, then check
 * the progress bar and when the page finishes.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import fast.boost.cleaner.battery.optimize.security.speed.view.MoreMenuPopup;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's More menu, its notify switches and the privacy page it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private MoreMenuPopup openMenu() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper is idled after the click so the popup is showing before the test reads
        // it.
        main.findViewById(R.id.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.moreMenu;
    }

    private static void tap(MoreMenuPopup menu, int row) {
        menu.listView.performItemClick(menu.listView.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MoreMenuPopup menu, int row) {
        ImageView icon = (ImageView) menu.listView.getChildAt(row).findViewById(R.id.menuIcon);
        // Reads the drawable resource the row's icon was created from, for comparison with
        // R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void pressBack(PrivacyActivity page) {
        // Sends a full press, key down then key up, as a real back key does.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            page.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    @Test
    public void menuShowsBelowButtonWithStoredStatesAndDimsWindow() {
        // Clean notify is stored as 1 beforehand, so row 0 shows the open icon; recommend is unset
        // and shows the closed one.
        PowerSaveSettings.setCleanNotifyState(app, 1);
        MoreMenuPopup menu = openMenu();
        View more = main.findViewById(R.id.more);
        int[] button = new int[2];
        int[] popup = new int[2];
        more.getLocationOnScreen(button);
        menu.popupWindow.getContentView().getLocationOnScreen(popup);
        assertTrue(menu.popupWindow.isShowing());
        // The popup's top must sit at or below the button's bottom edge.
        assertTrue(popup[1] >= button[1] + more.getHeight());
        assertEquals(3, menu.listView.getChildCount());
        assertEquals(R.drawable.main_setting_icon_notify_boost_open, icon(menu, 0));
        assertEquals(R.drawable.main_setting_icon_notify_close, icon(menu, 1));
        assertEquals(R.drawable.main_setting_icon_privacy, icon(menu, 2));
        // The window is dimmed to 0.6 while the menu shows, and dismissing the menu restores it to
        // 1.
        assertEquals(0.6f, main.getWindow().getAttributes().alpha, 0.001f);
        menu.popupWindow.dismiss();
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void notifyItemsFlipStateAndIconCleanNotifyPostsAndCancels() {
        MoreMenuPopup menu = openMenu();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Starting from an unset state (not 1), the first tap turns clean notify on and posts one
        // ongoing notification; the second tap turns it off and cancels that notification.
        tap(menu, 0);
        assertEquals(1, PowerSaveSettings.getCleanNotifyState(app));
        assertEquals(R.drawable.main_setting_icon_notify_boost_open, icon(menu, 0));
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        tap(menu, 0);
        assertEquals(0, PowerSaveSettings.getCleanNotifyState(app));
        assertEquals(R.drawable.main_setting_icon_notify_boost_close, icon(menu, 0));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        tap(menu, 1);
        assertEquals(1, PowerSaveSettings.getRecommendNotifyState(app));
        assertEquals(R.drawable.main_setting_icon_notify_open, icon(menu, 1));
        // The recommend row changes only the stored state and the icon; no notification appears.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        tap(menu, 1);
        assertEquals(0, PowerSaveSettings.getRecommendNotifyState(app));
        assertEquals(R.drawable.main_setting_icon_notify_close, icon(menu, 1));
    }

    @Test
    public void privacyItemOpensPageThatLoadsAndClosesOnBack() {
        MoreMenuPopup menu = openMenu();
        tap(menu, 2);
        // The privacy row closes the menu as well as starting the page.
        assertFalse(menu.popupWindow.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());

        // The page is built from the intent that was actually started.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        ProgressBar bar = (ProgressBar) page.findViewById(R.id.myProgressBar);
        // The page loads a URL ending in privacy.html; progress 40 shows the bar at 40, and
        // progress 100 hides it.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("privacy.html"));
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        page.findViewById(R.id.privacy_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backKeyWalksPageHistoryBeforeClosing() {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // While the WebView can go back, back steps through its history and the page stays open;
        // once it cannot, back finishes the page without another goBack.
        shadowOf(web).setCanGoBack(true);
        pressBack(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }
}
