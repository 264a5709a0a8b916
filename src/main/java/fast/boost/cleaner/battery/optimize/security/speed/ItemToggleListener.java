/*
 * Handles taps on the running-app grid by flipping a row between normal and ignored. Ignoring a
 * row fades its icon to alpha 0.3, swaps its memory text for a label and keeps the old text in a
 * spare text view, and appends the package to the stored ignore list. It then flies a copy of the
 * icon to the white-list image inside the activity's root layout. A second tap restores alpha 1
 * and the memory text, and removes the package from the store. Both paths log an event and post a
 * what-code to MainActivity.mainHandler, and the icon alpha is the state MainActivity.startBoost
 * later reads.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import fast.boost.cleaner.battery.optimize.security.speed.IgnoreListStore;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.optimize.cleaner.battery.security.speed.R;

/**
 * Registered by MainActivity.setupAppGrid; it keeps no row state itself, so whether a row is
 * ignored lives entirely in the cell's views.
 */
final class ItemToggleListener implements AdapterView.OnItemClickListener {

    /**
     * Owning activity: supplies resources and the root layout, and its flyingIcon field is read
     * and replaced here on every add.
     */
    final MainActivity activity;

    ItemToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All five views come from the tapped cell; appNameBack is the slot that holds the memory
        // text while the row shows the ignored label.
        ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);
        TextView appName = (TextView) view.findViewById(R.id.appName);
        TextView appMemory = (TextView) view.findViewById(R.id.appMemory);
        TextView appPackageName = (TextView) view.findViewById(R.id.appPackageName);
        TextView appNameBack = (TextView) view.findViewById(R.id.appNameBack);

        // 将包名固化
        final String packageName = appPackageName.getText().toString();
        // 不透明表示未加入白名单，半透明表示已加入
        if (ViewHelper.getAlpha(appIcon) == 1.0F) {
            // Exactly 0.3F is what MainActivity.startBoost compares against to leave this package
            // out of a boost, so the two values must change together.
            ViewHelper.setAlpha(appIcon, 0.3F);
            appName.setTextColor(activity.getResources().getColor(R.color.font_color_app_memory));
            // The memory text is copied out before the next line overwrites it; the restore branch
            // reads it back from appNameBack.
            appNameBack.setText(appMemory.getText().toString());
            appMemory.setText(R.string.activity_main_has_ignore);
            // 追加到已保存的白名单后面
            Context context = activity;
            // The new list is the saved one plus this package, joined by a semicolon: saved "a;b"
            // and a tap on "c" give "a;b;c", while an empty saved value gives just "c".
            String whiteList = packageName;
            if (packageName != null && !"".equals(packageName)) {
                String saved = context.getSharedPreferences("white_list", Context.MODE_PRIVATE)
                        .getString("white_pacakges", "");
                if (!"".equals(saved)) {
                    whiteList = saved + ";" + packageName;
                }
            }
            IgnoreListStore.save(context, whiteList);
            final ImageView iconView = (ImageView) view.findViewById(R.id.appIcon);
            // The window position of this view is where the flight ends.
            final View destinationView = activity.findViewById(R.id.whileListImg);

            // Without the root layout the flight is skipped, but the list has already been saved
            // above.
            if (activity.rootLayout != null) {
                // Drops a copy still flying from an earlier tap, so only one copy sits in the root
                // layout at a time.
                activity.rootLayout.removeView(activity.flyingIcon);
                activity.flyingIcon = new ImageView(activity);
                // Local reference to this tap's copy, which the end listener compares with
                // activity.flyingIcon.
                final ImageView flying = activity.flyingIcon;
                // 1. 计算起始位置: 获取应用图标在窗口中的坐标
                int[] startLoc = new int[2];
                iconView.getLocationInWindow(startLoc);

                // 2. 计算目标位置: 获取白名单图标在窗口中的坐标
                int[] endLoc = new int[2];
                destinationView.getLocationInWindow(endLoc);

                // 3. 创建并配置飞影像
                int width = iconView.getWidth();
                int height = iconView.getHeight();
                FrameLayout.LayoutParams flyingViewParams = new FrameLayout.LayoutParams(
                        width,
                        height
                );
                // Margins place the copy at the icon's window position, raised by half its height:
                // an icon at (40, 900) with height 96 gives leftMargin 40 and topMargin 852.
                flyingViewParams.leftMargin = startLoc[0];
                flyingViewParams.topMargin = startLoc[1] - height / 2;

                activity.flyingIcon.setImageDrawable(iconView.getDrawable());
                activity.rootLayout.addView(activity.flyingIcon, flyingViewParams);

                // 4. 设置动画 (移动 + 缩小)
                // a) 移动动画
                float deltaX = (endLoc[0] - startLoc[0]) * 2;
                float deltaY = (endLoc[1] - startLoc[1]) * 2;
                // Both offsets are twice the window distance between the two views: a start x of
                // 40 and an end x of 600 give deltaX 1120.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        0, deltaX,
                        0, deltaY
                );
                // Move and shrink both last 600 ms, so they end together.
                translateAnimation.setDuration(600); // 动画持续0.6秒

                // b) 缩小动画
                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 0.5f, // X方向从100%缩小到50%
                        1.0f, 0.5f  // Y方向从100%缩小到50%
                );
                // The shrink is given no pivot, so it scales toward the copy's top-left corner,
                // over the same 600 ms as the move.
                scaleAnimation.setDuration(600);


                // c) 组合动画
                AnimationSet animationSet = new AnimationSet(true);
                // The set was built with shareInterpolator true, so this ease-out curve drives
                // both the move and the shrink. Factor 2 makes it stronger than the default of 1.
                animationSet.setInterpolator(new DecelerateInterpolator(2.0f)); // 效果：从快到慢
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(scaleAnimation);


                // 动画监听，用于结束时清理动画view
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 动画结束后，从容器中移除飞行影像. A later tap may have replaced it: only
                        // this animation's own copy is removed.
                        if(activity.flyingIcon == flying) {
                            activity.rootLayout.removeView(activity.flyingIcon);
                            activity.flyingIcon = null;
                        }
                    }
                    @Override public void onAnimationRepeat(Animation animation) {}
                });
                // Started only after addView, on the copy that was just added.
                activity.flyingIcon.startAnimation(animationSet);
            }

            //加入
            Analytics.logEvent(activity, "Main_event_itemClicked_addWhite");
            // What-code 6 follows an addition; the removal branch posts 5 instead.
            MainActivity.mainHandler.sendEmptyMessage(6);
        } else {
            // Back to full opacity, so the next boost includes this package again.
            ViewHelper.setAlpha(appIcon, 1.0F);
            appName.setTextColor(activity.getResources().getColor(R.color.font_color_app_name));
            appMemory.setTextColor(activity.getResources().getColor(R.color.font_color_app_memory));
            // Restores the memory text that the add branch saved in appNameBack.
            appMemory.setText(appNameBack.getText());
            // Drops this package from the stored ignore list.
            IgnoreListStore.removeFromWhiteList(activity, packageName);
            Analytics.logEvent(activity, "Main_event_itemClicked_removeWhite");
            MainActivity.mainHandler.sendEmptyMessage(5);
        }
    }

}
