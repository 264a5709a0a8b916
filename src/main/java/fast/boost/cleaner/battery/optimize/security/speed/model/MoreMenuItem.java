package fast.boost.cleaner.battery.optimize.security.speed.model;

/**
 * One row of the More menu: its key, title string and icon drawable.
 */
public class MoreMenuItem {
    public String key;
    public int titleRes;
    public int iconRes;
}
