/*
 * Runs after the load-finished animation that MainActivity.playLoadFinishedAnimation starts. With
 * nothing to show, it counts the activity's counter from 0 to 100 over 2000 ms. Otherwise it posts
 * what-code 3, stops the rocket spin and, from a background thread, posts what-code 4 400 ms
 * later.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.view.animation.Animation;

final class ShowResultListener implements Animation.AnimationListener {

    final MainActivity activity;
    /**
     * Set from playLoadFinishedAnimation's argument and fixed for the listener's lifetime.
     */
    final boolean showResult;

    ShowResultListener(MainActivity mainActivity, boolean showResult) {
        this.activity = mainActivity;
        this.showResult = showResult;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!showResult) {
            int animatedTo = (int) activity.computeBoostPercent();
            if (!showResult) {
                animatedTo = 100;
            }
            // In this branch the target is always 100, stored as boostPercent before the
            // two-second count.
            activity.boostPercent = animatedTo;
            activity.animateCounter(0, animatedTo, 2000);
        } else {
            MainActivity.mainHandler.sendEmptyMessage(3);
        }
        if (showResult) {
            activity.rocketLoading.clearAnimation();
            // The 400 ms wait sleeps on its own thread, so the UI thread is not blocked; if the
            // sleep is interrupted, message 4 is not sent.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(400);
                        MainActivity.mainHandler.sendEmptyMessage(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
