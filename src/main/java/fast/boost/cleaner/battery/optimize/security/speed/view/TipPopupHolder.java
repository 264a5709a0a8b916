package fast.boost.cleaner.battery.optimize.security.speed.view;

/**
 * Keeps the white-list tip shown last, so the activity can dismiss it later.
 */
public class TipPopupHolder {

    public WhiteListTipPopup popup;
}
