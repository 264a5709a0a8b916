package fast.boost.cleaner.battery.optimize.security.speed.services;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityPrompt;

/**
 * While a boost runs (state 1), stops the app whose App-info page the settings app shows: it
 * clicks Force stop, then OK in the confirm dialog, goes back and sends
 * "com.nevergiveup.doit.appkilled". An app that is already stopped is only gone back from.
 */
public class BoostAccessibilityService extends AccessibilityService {

    static final String SETTINGS_PACKAGE = "com.android.settings";
    static final String APP_KILLED_ACTION = "com.nevergiveup.doit.appkilled";

    /** True once the system has connected to this service. */
    public static boolean connected;
    /** 1 while boosting, 0 otherwise. */
    private static int state;

    public static void setState(int newState) {
        state = newState;
    }

    public static void reset() {
        state = 0;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = true;
        // The user was sent to the accessibility settings: tell MainActivity to come back.
        if (AccessibilityPrompt.waiting) {
            AccessibilityPrompt.waiting = false;
            sendBroadcast(new Intent(getPackageName() + ".openaccessibility"));
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (state != 1 || !SETTINGS_PACKAGE.equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        AccessibilityNodeInfo ok = find(root, "android:id/button1", "OK");
        if (ok != null) {
            ok.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            appDone();
            return;
        }
        AccessibilityNodeInfo forceStop = find(root, SETTINGS_PACKAGE + ":id/force_stop_button", "Force stop");
        if (forceStop == null) {
            return;
        }
        if (forceStop.isEnabled()) {
            forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        } else {
            appDone();
        }
    }

    @Override
    public void onInterrupt() {
    }

    /** Leaves the App-info page and reports the app as done. */
    private void appDone() {
        performGlobalAction(GLOBAL_ACTION_BACK);
        sendBroadcast(new Intent(APP_KILLED_ACTION));
    }

    /** The node with the given view id, else the one with the given text, else null. */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo root, String viewId, String text) {
        AccessibilityNodeInfo node = findBy(root, viewId, true);
        return node != null ? node : findBy(root, text, false);
    }

    private static AccessibilityNodeInfo findBy(AccessibilityNodeInfo node, String value, boolean byId) {
        if (node == null) {
            return null;
        }
        CharSequence current = byId ? node.getViewIdResourceName() : node.getText();
        if (current != null && value.equalsIgnoreCase(current.toString())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findBy(node.getChild(i), value, byId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
