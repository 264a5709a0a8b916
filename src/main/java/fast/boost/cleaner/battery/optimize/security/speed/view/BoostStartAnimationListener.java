package fast.boost.cleaner.battery.optimize.security.speed.view;

import android.view.animation.Animation;

/**
 * When the boost's start animation ends, opens the App-info page of the first app.
 */
public class BoostStartAnimationListener implements Animation.AnimationListener {

    private final InterstitialManager manager;

    public BoostStartAnimationListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        manager.openNextApp();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
