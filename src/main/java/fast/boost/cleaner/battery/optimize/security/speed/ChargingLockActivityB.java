/*
 * Declares an empty BaseActivity subclass; all its behaviour comes from BaseActivity.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

public class ChargingLockActivityB extends BaseActivity {
}
