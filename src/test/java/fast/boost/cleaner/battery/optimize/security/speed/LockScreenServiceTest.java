/*
 * Creates LockScreenService before each test. Each case then sends a sticky battery-changed
 * broadcast with a plug state, sends screen-off, and reads which activity was started. Charging on
 * AC opens ChargingLockActivityB. Being unplugged opens nothing, and so does screen save turned
 * off in PowerSaveSettings.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import fast.boost.cleaner.battery.optimize.security.speed.services.LockScreenService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock screen LockScreenService opens when the screen goes off. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        // Only onCreate runs and no start command is sent; the tests rely on that being enough for
        // the service to receive the broadcasts.
        Robolectric.buildService(LockScreenService.class).create();
    }

    /** Plugs the charger in (or out), turns the screen off; the activity then opened, or null. */
    private Intent screenOff(int plugged) {
        // The broadcast is sent sticky so that a later query for battery state returns this plug
        // value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivers the queued broadcasts before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffWhileChargingOpensLockScreen() {
        assertEquals(ChargingLockActivityB.class.getName(),
                screenOff(BatteryManager.BATTERY_PLUGGED_AC).getComponent().getClassName());
    }

    @Test
    public void notChargingOrScreenSaveOffOpensNothing() {
        assertNull(screenOff(0));
        // USB charging with screen save off still opens nothing, so charging alone is not enough.
        PowerSaveSettings.setScreenSaveOn(app, false);
        assertNull(screenOff(BatteryManager.BATTERY_PLUGGED_USB));
    }
}
