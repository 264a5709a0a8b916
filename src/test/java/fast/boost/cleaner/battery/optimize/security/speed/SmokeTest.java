package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class SmokeTest {
    @Test
    public void launches() throws Exception {
        StandInDevice.install(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        System.out.println("appNum=" + ((TextView) a.findViewById(R.id.appNum)).getText() + " frac=" + a.fractionText.getText() + " grid=" + (a.appGrid == null ? -1 : a.appGrid.getChildCount()) + " pct=" + a.boostPercent);
    }
}
