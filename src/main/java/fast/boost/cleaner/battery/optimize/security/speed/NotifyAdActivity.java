/*
 * Declares an Activity subclass with no members of its own.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;

public class NotifyAdActivity extends Activity {
}
