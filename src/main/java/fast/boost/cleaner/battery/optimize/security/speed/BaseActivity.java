/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;

public class BaseActivity extends Activity {

}
