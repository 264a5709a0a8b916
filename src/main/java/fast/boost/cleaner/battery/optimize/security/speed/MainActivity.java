/*
 * Drives the main boost screen. onCreate wires views, preferences, receivers and two static
 * handlers. onResume loads the running apps on a background thread and posts what-code 1 or 2 to
 * mainHandler. The static methods at the end forward to the instance steps: the load-finished
 * animation, the one-row app grid, the counter and the white-list tip. Grid cells record ignored
 * apps through their icon alpha, and startBoost hands the remaining runningApps to an
 * InterstitialManager shown in a WindowManager overlay. runningApps, startMemory and firstLoad are
 * written by the loader thread and read on the UI thread.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import fast.boost.cleaner.battery.optimize.security.speed.model.MoreMenuItem;
import fast.boost.cleaner.battery.optimize.security.speed.CleanTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.prefs.LaunchTimeStore;
import fast.boost.cleaner.battery.optimize.security.speed.PowerSaveSettings;
import fast.boost.cleaner.battery.optimize.security.speed.prefs.StartupStore;
import fast.boost.cleaner.battery.optimize.security.speed.prefs.TipPrefs;
import fast.boost.cleaner.battery.optimize.security.speed.services.BoostAccessibilityService;
import fast.boost.cleaner.battery.optimize.security.speed.services.LockScreenService;
import fast.boost.cleaner.battery.optimize.security.speed.utils.MemoryReleaseStats;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ProcessCleaner;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ScreenTracker;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ToastCompat;
import fast.boost.cleaner.battery.optimize.security.speed.utils.ad.wtf.AdConfigReader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.Analytics;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.AnalyticsSync;
import fast.boost.cleaner.battery.optimize.security.speed.utils.analytics.StartupTask;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.InstalledAppsLoader;
import fast.boost.cleaner.battery.optimize.security.speed.utils.apps.WhiteListEntry;
import fast.boost.cleaner.battery.optimize.security.speed.utils.startup.AppInitializer;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityPrompt;
import fast.boost.cleaner.battery.optimize.security.speed.view.AccessibilityTipView;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppGridAdapter;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppKilledReceiver;
import fast.boost.cleaner.battery.optimize.security.speed.view.BoostStartAnimationListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.CleanView;
import fast.boost.cleaner.battery.optimize.security.speed.view.CloseBoostClickListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.InterstitialManager;
import fast.boost.cleaner.battery.optimize.security.speed.view.MainProgressView;
import fast.boost.cleaner.battery.optimize.security.speed.view.MenuDismissListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.MenuItemClickListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.MoreMenuItems;
import fast.boost.cleaner.battery.optimize.security.speed.view.MoreMenuPopup;
import fast.boost.cleaner.battery.optimize.security.speed.view.PhoneStateReceiver;
import fast.boost.cleaner.battery.optimize.security.speed.view.SystemDialogReceiver;
import fast.boost.cleaner.battery.optimize.security.speed.view.TipDismissListener;
import fast.boost.cleaner.battery.optimize.security.speed.view.TipPopupHolder;
import fast.boost.cleaner.battery.optimize.security.speed.view.WhiteListTipPopup;
import fast.boost.optimize.cleaner.battery.security.speed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The static handlers and shouldReload outlive a single instance; each onCreate replaces the
 * handlers with ones bound to the new activity.
 */
public class MainActivity extends Activity {

    /**
     * 主线程handler，用作此界面的消息队列
     */
    static Handler mainHandler;
    /**
     * Created in onCreate next to mainHandler and handed out only through getWorkerHandler.
     */
    private static Handler workerHandler;
    /**
     * 控制是否重新加载列表的标志
     */
    private static boolean shouldReload = true;

    /**
     * Listens for this package's ".openaccessibility" broadcast; created once in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver accessibilityReceiver;
    /**
     * "一键加速"容器ImageView和TextView
     */
    ImageView boostButton;
    TextView oneTapText;
    ImageView rocketLoading;
    TextView appNumText;
    /**
     * 绘制每隔应用的pic和text
     */
    GridView appGrid;
    /**
     * 绘制加速结果界面
     */
    LinearLayout cleanResultLayout;
    MainProgressView progressView;
    TextView fractionText;
    /**
     * Copy of an app icon flying to the white-list image; ItemToggleListener replaces it on each
     * add and nulls it when its own animation ends.
     */
    ImageView flyingIcon;
    /**
     * +号弹出popup
     */
    MoreMenuPopup moreMenu;
    /**
     * Parent that ItemToggleListener adds the flying copy to; being a FrameLayout, it places the
     * copy by left and top margins.
     */
    FrameLayout rootLayout;
    /**
     * 动画上的背景图片
     */
    ImageView animBg;
    ImageView animBg2;
    /**
     * +号弹出按钮响应区域
     */
    LinearLayout moreButton;
    /**
     * resetBoostViews makes this visible and hides the result layout.
     */
    LinearLayout appListContainer;
    /**
     * Set by showWhiteListTip on every call; dismissPopup closes the tip it holds, if any.
     */
    TipPopupHolder popupHolder;
    AccessibilityTipView accessibilityTip = null;
    /**
     * app启动时内存数值
     */
    long startMemory = 0;
    /**
     * Raw list of WhiteListEntry items. The loader thread in onResume replaces it, and
     * setupAppGrid, startBoost and onDestroy read it on the UI thread.
     */
    List runningApps = new ArrayList();
    /**
     * Copied from shouldReload in onResume so the loader thread can log a first load versus a
     * reload; that thread then sets it to false.
     */
    boolean firstLoad = true;
    /**
     * 退出app返回键点击状态判断
     */
    private long lastBackPressTime = 0;
    /**
     * Latest counter animation started by animateCounter; onDestroy ends it.
     */
    private ValueAnimator countAnimator;
    private LinearLayout batterySaveLayout;
    Button batterySaveButton;
    TextView batterySaveText;

    /**
     * Controller for the current boost overlay, replaced on every startBoost call.
     */
    private InterstitialManager boostController;
    /**
     * Target of the last counter run: the computed percentage from startBoostAnimation, or 100
     * from ShowResultListener.
     */
    int boostPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StartupStore.init(getApplicationContext());
        // 初始化analytics框架
        Analytics.init(getApplicationContext());
        AnalyticsSync.sync(getApplicationContext());

        final Context context = getApplicationContext();
        // StartupTask runs on its own thread, so onCreate does not wait for it.
        new Thread(new StartupTask(context)).start();
        AppInitializer.init(getApplicationContext());
        AdConfigReader.init(getApplicationContext());
        // The Facebook app id is read from AdConfigReader, which is initialised on the line
        // before.
        FacebookSdk.setApplicationId(AdConfigReader.getAppId(getApplicationContext()));

        // 初始化handler
        mainHandler = new MainActivityHandler(this);
        // Both handlers are static and rebuilt for each new activity instance; they must exist
        // before onResume starts the loader thread that posts to mainHandler.
        workerHandler = new AppListHandler(this);
        // 首次启动时记录启动时间,如果已经记录了，就不执行了
        if (this.getSharedPreferences("action_time", Context.MODE_PRIVATE).getLong("first_launch_time", 0) <= 0) {
            // Runs only when the stored first_launch_time is absent or not positive, since getLong
            // defaults to 0, so a recorded value is not overwritten from here.
            LaunchTimeStore.saveFirstLaunchTime(this);
        }

        // Forces the next onResume to load the list whenever the clean-time check passes, even
        // within 60 seconds of the last clean.
        shouldReload = true;
        Analytics.logEvent(this, "Main_Create");
        rocketLoading = (ImageView) findViewById(R.id.rocket_small_loading);
        // The rocket spins until hideBoostProgress clears it; onResume restarts it on each reload.
        startRocketLoading();

        // 基础ui组件
        appNumText = (TextView) findViewById(R.id.appNum);
        rootLayout = (FrameLayout) findViewById(R.id.main_activity_layout);
        appListContainer = (LinearLayout) findViewById(R.id.appListContainer);
        cleanResultLayout = (LinearLayout) findViewById(R.id.cleanResultLayout);
        boostButton = (ImageView) findViewById(R.id.water_button);
        oneTapText = (TextView) findViewById(R.id.oneTapCleanText);
        fractionText = (TextView) findViewById(R.id.fraction_text);
        animBg = (ImageView) findViewById(R.id.main_anim_bg);
        animBg2 = (ImageView) findViewById(R.id.main_anim_bg_2);
        progressView = (MainProgressView) findViewById(R.id.progress);

        //设置信息
        resetBoostViews();

        //添加快捷方式
        SharedPreferences shortCut = getSharedPreferences("short_cut", Context.MODE_PRIVATE);
        // The flag lives in the short_cut preferences; once it is true, the install broadcast is
        // not sent again.
        boolean hasShortCut = shortCut.getBoolean("has_short_cut", false);
        if (!hasShortCut) {
            Intent shortcut = new Intent();
            //设置行为
            shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            //设置名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.short_cut_name));
            // With duplicate set to false, the launcher is asked not to add a second copy of an
            // existing shortcut.
            shortcut.putExtra("duplicate", false);
            //设置图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.shortcut_icon));
            //设置行为
            Intent it = new Intent();
            it.setAction("com.nevergiveup.doit.shortcut");
            it.addCategory(Intent.CATEGORY_DEFAULT);
            // The shortcut opens QuickBoostActivity through an explicit component, so the
            // component, not the custom action or category, picks the target.
            it.setComponent(new ComponentName(this, QuickBoostActivity.class));
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);

            //发送广播
            sendBroadcast(shortcut);

            SharedPreferences shortCutPreferences = getSharedPreferences("short_cut", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shortCutPreferences.edit();
            editor.putBoolean("has_short_cut", true);
            // The flag is written right after the broadcast is sent, whether or not a launcher
            // acted on it; commit writes synchronously.
            editor.commit();
        }

        //设置白名单bnt的监听
        findViewById(R.id.whiteList).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent(MainActivity.this, "Main_btn_whiteListMenu");
                Intent gotoWhiteList = new Intent(getApplicationContext(), IgnoreListActivity.class);
                // REORDER_TO_FRONT brings an existing IgnoreListActivity to the front instead of
                // stacking a new one.
                gotoWhiteList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(gotoWhiteList);
            }
        });

        moreButton = (LinearLayout) findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent(getApplicationContext(), "Main_btn_more");
                Activity activity = MainActivity.this;
                // The menu items are rebuilt into the static MoreMenuItems fields on every tap, so
                // their icons follow the current PowerSaveSettings states; a state of 1 selects
                // the open icon.
                MoreMenuItems.context = activity.getApplicationContext();
                ArrayList<MoreMenuItem> items = new ArrayList<MoreMenuItem>();
                MoreMenuItems.cleanNotifyItem = new MoreMenuItem();
                MoreMenuItems.cleanNotifyItem.key = "clean_notify";
                MoreMenuItems.cleanNotifyItem.titleRes = R.string.popup_menu_notify_clean;
                MoreMenuItems.cleanNotifyItem.iconRes = PowerSaveSettings.getCleanNotifyState(MoreMenuItems.context) == 1
                        ? R.drawable.main_setting_icon_notify_boost_open : R.drawable.main_setting_icon_notify_boost_close;
                items.add(MoreMenuItems.cleanNotifyItem);
                MoreMenuItems.recommendItem = new MoreMenuItem();
                MoreMenuItems.recommendItem.key = "recommand";
                MoreMenuItems.recommendItem.titleRes = R.string.popup_menu_notify_recommend;
                MoreMenuItems.recommendItem.iconRes = PowerSaveSettings.getRecommendNotifyState(MoreMenuItems.context) == 1
                        ? R.drawable.main_setting_icon_notify_open : R.drawable.main_setting_icon_notify_close;
                items.add(MoreMenuItems.recommendItem);
                MoreMenuItems.privacyItem = new MoreMenuItem();
                MoreMenuItems.privacyItem.key = "privacy";
                MoreMenuItems.privacyItem.titleRes = R.string.activity_privacy_title;
                MoreMenuItems.privacyItem.iconRes = R.drawable.main_setting_icon_privacy;
                items.add(MoreMenuItems.privacyItem);
                MoreMenuItems.items = items;
                MoreMenuPopup popup = new MoreMenuPopup(activity, MoreMenuItems.items);
                popup.listView.setOnItemClickListener(new MenuItemClickListener(activity, popup));
                moreMenu = popup;
                // Focus and outside-touch are set after the popup is shown, and update() applies
                // them to the popup already on screen.
                moreMenu.popupWindow.showAsDropDown(moreButton, -5, 10);
                moreMenu.popupWindow.setFocusable(true);
                moreMenu.popupWindow.setOutsideTouchable(true);
                moreMenu.popupWindow.update();
                // 弹出时背景变暗
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Dims the whole activity window to 60% opacity while the menu is open.
                attributes.alpha = 0.6F;
                window.setAttributes(attributes);
                //设置关闭时的事项
                moreMenu.popupWindow.setOnDismissListener(new MenuDismissListener(moreMenu, activity));
            }
        });

        //添加白名单app监听
        findViewById(R.id.btnAddWhiteList).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent(MainActivity.this, "Main_btn_whiteListBottom");
                Intent intent = new Intent(MainActivity.this, IgnoreListActivity.class);
                // Unlike the header white-list button, this start uses no reorder flag.
                startActivity(intent);
            }
        });

        //动态注册brocastRebceiver
        IntentFilter intent = new IntentFilter();
        // The action is this package's name plus ".openaccessibility", so the filter matches only
        // broadcasts built the same way.
        intent.addAction(this.getPackageName() + ".openaccessibility");
        // The null guard keeps one receiver per instance; onDestroy unregisters it and sets it
        // back to null.
        if (accessibilityReceiver == null) {
            accessibilityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    Intent intent = new Intent(arg0, MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP brings the existing MainActivity forward
                    // and delivers the intent to it rather than creating a new instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    MainActivity.this.startActivity(intent);
                    // Closes an activity this one started for result with request code 213, if
                    // that activity is still open.
                    MainActivity.this.finishActivity(213);

                    // What follows repeats the boost button's logic in resetBoostViews. Below
                    // Jelly Bean it boosts at once; otherwise the service must be both enabled and
                    // connected, and any other case shows AccessibilityPrompt.
                    BoostAccessibilityService.reset();
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        boostButton.setEnabled(false);
                        startBoost();
                        // This early return skips the click event logged at the end.
                        return;
                    }
                    //判断有无打开辅助服务
                    boolean checked = isAccessibilityServiceEnabled(getApplicationContext());
                    if (checked) {
                        if (BoostAccessibilityService.connected) {
                            boostButton.setEnabled(false);
                            startBoost();
                        } else {
                            Analytics.logEvent(MainActivity.this, "Clean_service_not_connected");
                            //无障碍服务未连接，继续提示
                            new AccessibilityPrompt(MainActivity.this);
                        }
                    } else {
                        //未开启，提示打开无障碍
                        new AccessibilityPrompt(MainActivity.this);
                    }
                    Analytics.logEvent(MainActivity.this, "Main_btn_booster_clicked");
                }

            };
            registerReceiver(accessibilityReceiver, intent);
        }

        // The lock-screen service is started on every onCreate.
        this.startService(new Intent(this, LockScreenService.class));

        batterySaveLayout = (LinearLayout) this.findViewById(R.id.ll_open_battery_screen);
        batterySaveButton = (Button) this.findViewById(R.id.bt_open_battery_screen);
        batterySaveText = (TextView) this.findViewById(R.id.text_open_battery_screen);
        batterySaveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button does nothing while screen saving is already off; otherwise it turns
                // screen saving off and hides itself.
                if (!PowerSaveSettings.isScreenSaveOn(MainActivity.this.getApplicationContext())) {
                    return;
                }
                PowerSaveSettings.setScreenSaveOn(MainActivity.this.getApplicationContext(), false);
                batterySaveText.setText(R.string.result_screen_save_on_summery);
                batterySaveButton.setVisibility(View.GONE);
                ToastCompat.makeText(MainActivity.this.getApplicationContext(), R.string.result_screen_save_on_summery,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断本应用的无障碍服务是否已开启
     */
    private static boolean isAccessibilityServiceEnabled(Context context) {
        // Below API 14 the answer is false without any check; both callers in this class reach
        // this only at API 16 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        // First check: the enabled services with generic feedback, matched on both this package
        // name and the service's canonical class name.
        List<AccessibilityServiceInfo> enabledServices = ((AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE))
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        String packageName = context.getPackageName();
        String canonicalName = BoostAccessibilityService.class.getCanonicalName();
        // Entries whose ResolveInfo is null are skipped rather than ending the loop.
        for (AccessibilityServiceInfo serviceInfo : enabledServices) {
            ResolveInfo resolveInfo = serviceInfo.getResolveInfo();
            if (resolveInfo != null && packageName.equals(resolveInfo.serviceInfo.packageName)
                    && canonicalName.equals(resolveInfo.serviceInfo.name)) {
                return true;
            }
        }
        // Fallback: the secure setting lists enabled services as package/class entries separated
        // by colons, e.g. "a.b/a.b.S:c.d/c.d.T". A case-insensitive match on this package and
        // class counts as enabled.
        String enabledSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null setting leaves the fallback with nothing to match, so the method returns false.
        if (enabledSetting != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(enabledSetting);
            while (splitter.hasNext()) {
                if (splitter.next().equalsIgnoreCase(packageName + "/" + canonicalName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes only the white-list tip held in popupHolder; any exception from dismiss is swallowed,
     * so onStop and onResume carry on.
     */
    private void dismissPopup() {
        if (popupHolder == null) {
            return;
        }
        if (popupHolder.popup != null) {
            try {
                popupHolder.popup.popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 计算返回的精度百分比
     *
     * @return 百分比数值
     */
    final float computeBoostPercent() {
        float p = 0.0f;
        long total = MemoryReleaseStats.getTotalMemory();
        long available = MemoryReleaseStats.getAvailableMemory();
        // Divides startMemory by the memory in use now (total minus available): total 4000,
        // available 1000 and startMemory 1500 give 1500 / 3000 = 0.5.
        float start = startMemory * 1.0f / (total - available);
        // p falls as start rises: 0.9 - 0.5 = 0.4, which returns 40.
        p = 0.9f - start;
        // A start above 0.9 would make p negative; it is clamped to 0 here.
        if (p <= 0.0f) {
            p = 0.0f;
        }
        // Any p below 0.1, including the clamped 0, is replaced by a random value in [0.05, 0.15),
        // so the result then lies from 5 up to below 15.
        if (p < 0.1) {
            p = (float) (0.05 + Math.random() * 0.1);
        }
        //按百分比计算结果
        return p * 100;
    }

    /**
     * 从from开始自增加到to，然后在时长duration触发到知道结束，这个过程可以看做从start到end的动画在时长duration内触发
     *
     * @param from     开始自增加地方
     * @param to       最终自增长到的地方
     * @param duration 持续时间
     */
    final void animateCounter(int from, int to, int duration) {
        // ofInt steps through whole numbers, e.g. 0 to 40 over 1000 ms moves the text and the
        // progress view through 0..40.
        countAnimator = ValueAnimator.ofInt(from, to);
        // A negative duration throws; a duration of 0 is accepted.
        countAnimator.setDuration(duration);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The callback casts getAnimatedValue() to Integer, so from and to must stay ints. Both the text
                // and the progress view show the same value.
                fractionText.setText(animator.getAnimatedValue().toString());
                //更新progress
                progressView.setPercent((Integer) animator.getAnimatedValue());
            }
        };
        countAnimator.addUpdateListener(updateListener);
        countAnimator.start();
    }

    /**
     * 1秒内从from自增到to
     */
    final void animateCounterShort(int from, int to) {
        // Fixed one-second variant, used for the count after the grid is laid out.
        animateCounter(from, to, 1000);
    }

    /**
     * 播放加载完成动画，结束后显示结果或开始计数
     */
    final void playLoadFinishedAnimation(boolean showResult) {
        // A single Animation instance is started on animBg, animBg2 and fractionText; its
        // ShowResultListener decides what happens when it ends.
        Animation finishedAnim = AnimationUtils.loadAnimation(this, R.anim.main_btn_boost_load_finished);
        LinearInterpolator lin = new LinearInterpolator();
        finishedAnim.setInterpolator(lin);
        finishedAnim.setAnimationListener(new ShowResultListener(this, showResult));
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_btn_boost_scale_in).setInterpolator(lin);
        animBg.setVisibility(View.VISIBLE);
        animBg.startAnimation(finishedAnim);
        animBg2.setVisibility(View.VISIBLE);
        animBg2.startAnimation(finishedAnim);
        fractionText.setVisibility(View.VISIBLE);
        // Text and progress are reset to 0 so the count that follows starts from zero.
        fractionText.setText("0");
        fractionText.startAnimation(finishedAnim);
        progressView.setVisibility(View.VISIBLE);
        progressView.setPercent(0);
    }

    /**
     * 隐藏进度相关的view，禁用加速按钮
     */
    final void hideBoostProgress() {
        // Animations are cleared before the views go GONE, so none is left attached to a hidden
        // view.
        fractionText.clearAnimation();
        animBg.clearAnimation();
        animBg2.clearAnimation();
        fractionText.setVisibility(View.GONE);
        animBg.setVisibility(View.GONE);
        animBg2.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // The boost button stays disabled with the calculating label until resetBoostViews or
        // onPause enables it again.
        boostButton.setEnabled(false);
        oneTapText.setText(R.string.activity_main_calculate_button_text);
        rocketLoading.clearAnimation();
        rocketLoading.setVisibility(View.GONE);
    }

    /**
     * 初始化应用列表GridView，一行显示全部应用
     */
    final void setupAppGrid() {
        appGrid = (GridView) findViewById(R.id.appList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            appGrid.setSelector(R.color.background_color_dark_gray);
        }
        // Each tap on a cell toggles that row through ItemToggleListener.
        appGrid.setOnItemClickListener(new ItemToggleListener(this));
        int count = runningApps.size();
        int columnWidth = getResources().getDimensionPixelSize(R.dimen.grid_view_app_size)
                + getResources().getDimensionPixelSize(R.dimen.grid_view_app_size_add);
        int spacing = getResources().getDimensionPixelSize(R.dimen.apps_gridview_horizontal_spacing);
        // The grid is made exactly wide enough for one row holding every app: a columnWidth of 120
        // px, spacing of 8 px and 5 apps give 8 + (120 + 8) * 5 = 648 px.
        appGrid.setLayoutParams(new LinearLayout.LayoutParams(spacing + (columnWidth + spacing) * count,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // NO_STRETCH keeps each column at columnWidth, and a column count equal to the app count
        // stops a second row from forming.
        appGrid.setColumnWidth(columnWidth);
        appGrid.setStretchMode(GridView.NO_STRETCH);
        appGrid.setNumColumns(count);
        appGrid.setAdapter(new AppGridAdapter(getApplicationContext(), runningApps));
    }

    /**
     * 在第一个应用上方显示白名单提示，只显示一次
     */
    final void showWhiteListTip() {
        // A fresh holder is made on every call, so dismissPopup reaches only the tip from the
        // latest call.
        popupHolder = new TipPopupHolder();
        TipPopupHolder holder = popupHolder;
        View firstItem = appGrid.getChildAt(0);
        // The tip appears only when the grid has a first child and the white_list_tip flag in
        // app_tips is still false.
        if (firstItem != null
                && !getSharedPreferences("app_tips", Context.MODE_PRIVATE).getBoolean("white_list_tip", false)) {
            View tipView = LayoutInflater.from(this).inflate(R.layout.white_list_close_app_tips, null);
            View tipsText = tipView.findViewById(R.id.tipsText);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float density = metrics.density;
            tipsText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Height taken from the measured text: padding plus measured height plus 8 dp. At
            // density 2 with 20 px of padding and 60 px of text, that is 16 + 80 = 96 px.
            int textHeight = (int) (8.0F * density)
                    + (tipsText.getPaddingTop() + tipsText.getPaddingBottom() + tipsText.getMeasuredHeight());
            int minHeight = (int) (68.0F * density);
            // The popup is at least 68 dp tall; in the example 136 px beats 96 px.
            int popupHeight = minHeight > textHeight ? minHeight : textHeight;
            // showAsDropDown places the popup below its anchor, so this negative offset lifts it
            // above the first item. Top 0, height 200, paddings 10 and 10 and a popup of 136 give
            // 0 - 200 - 10 - 10 - 136 = -356.
            int yOffset = firstItem.getTop() - firstItem.getHeight() - firstItem.getPaddingBottom()
                    - firstItem.getPaddingTop() - popupHeight;
            // Skipped while the activity is finishing, so no popup is attached to a window being
            // torn down.
            if (!isFinishing()) {
                WhiteListTipPopup popup = new WhiteListTipPopup(this, tipView);
                popup.popupWindow.showAsDropDown(firstItem, 0, yOffset);
                popup.popupWindow.setFocusable(true);
                popup.popupWindow.setOutsideTouchable(true);
                popup.popupWindow.update();
                Context popupContext = popup.context;
                // Dimming applies only when the popup's context is an Activity.
                if (popupContext instanceof Activity) {
                    // 弹出时背景变暗
                    Window window = ((Activity) popupContext).getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.alpha = 0.6F;
                    window.setAttributes(attributes);
                }
                popup.popupWindow.setOnDismissListener(new TipDismissListener(popup));
                holder.popup = popup;
                // Recorded as shown only once the popup is actually on screen.
                TipPrefs.setWhiteListTipShown(this);
            }
        }
    }

    /**
     * 开启rocket无限转圈
     */
    private void startRocketLoading() {
        Animation rocketLoad = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.main_load_ratation);
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the spin at a constant speed.
        rocketLoad.setInterpolator(lin);
        rocketLoading.startAnimation(rocketLoad);
    }

    /**
     * 初始化acceleration界面背景
     */
    private void resetBoostViews() {
        appListContainer.setVisibility(View.VISIBLE);
        cleanResultLayout.setVisibility(View.GONE);
        // Replaces any earlier click listener; the openaccessibility receiver in onCreate runs the
        // same enable and connect checks.
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoostAccessibilityService.reset();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    boostButton.setEnabled(false);
                    startBoost();
                    return;
                }
                //判断有无打开辅助服务
                boolean checked = isAccessibilityServiceEnabled(getApplicationContext());
                if (checked) {
                    if (BoostAccessibilityService.connected) {
                        boostButton.setEnabled(false);
                        startBoost();
                    } else {
                        Analytics.logEvent(MainActivity.this, "Clean_service_not_connected");
                        //无障碍服务未连接，继续提示
                        new AccessibilityPrompt(MainActivity.this);
                    }
                } else {
                    //未开启，提示打开无障碍
                    new AccessibilityPrompt(MainActivity.this);
                }
                Analytics.logEvent(MainActivity.this, "Main_btn_booster_clicked");

            }
        });
        // Re-enabled here; the boosting paths disable it again before calling startBoost.
        boostButton.setEnabled(true);
        oneTapText.setText(R.string.one_tap_boost);
    }

    final void startBoost() {
        //初始化ignoredPackages
        ArrayList<String> ignoredPackages = new ArrayList<String>();
        // Ignored packages are read from the grid cells, not from storage: a cell whose icon alpha
        // is exactly 0.3F counts as ignored.
        if (appGrid != null && appGrid.getVisibility() != View.GONE) {
            for (int i = 0; i < appGrid.getCount(); i++) {
                View view = appGrid.getChildAt(i);//尚未加载的子view为null
                // getChildAt indexes only child views that exist, so a cell without one is logged
                // and left out of the ignore list, and its app is then boosted.
                if (view == null) {

                    Analytics.logEvent(MainActivity.this, "Error_Main_ViewIsNullGettingIgnore");
                } else {
                    View appIcon = view.findViewById(R.id.appIcon);
                    float alpha = ViewHelper.getAlpha(appIcon);
                    // 图标半透明表示已加入白名单
                    if (alpha == 0.3F) {
                        TextView appPackageName = (TextView) view.findViewById(R.id.appPackageName);
                        ignoredPackages.add(appPackageName.getText().toString());
                    }
                }

            }

        }
        //将已经运行的进程和ignoredPackage进行匹配，得到最终boost的包
        ArrayList<WhiteListEntry> packagesToBoost = new ArrayList<WhiteListEntry>();
        // Keeps every runningApps entry whose package is not ignored: apps a, b and c with b
        // ignored give a and c.
        if (runningApps != null) {
            Iterator localIterator = runningApps.iterator();
            while (localIterator.hasNext()) {
                WhiteListEntry app = (WhiteListEntry) localIterator.next();
                if (!ignoredPackages.contains(app.packageName)) {
                    packagesToBoost.add(app);
                }
            }
        }
        //获取boost的内存大小
        MemoryReleaseStats.boostMemory = MemoryReleaseStats.readAvailableMemory(getApplicationContext());

        final Context mainActivity = this;
        BoostAccessibilityService.setState(1);

        // A new controller is made on every call, but the static started flag lets only one boost
        // run; a call made while started does nothing further.
        boostController = new InterstitialManager();
        InterstitialManager gui = boostController;
        gui.context = mainActivity;
        if (!InterstitialManager.started) {
            gui.progress = 0.0f;
            gui.reset();
            InterstitialManager.started = true;
            gui.finished = false;
            gui.apps.addAll(packagesToBoost);
            gui.cleanedCount = 0;

            // With nothing to boost, started is cleared again, so a later tap can begin a boost.
            if (gui.apps == null || gui.apps.size() == 0) {
                ToastCompat.makeText(mainActivity, R.string.no_app_to_boost_text, Toast.LENGTH_SHORT).show();

                InterstitialManager.started = false;
                return;
            }

            //在这里上报boost
            Analytics.logEvent(mainActivity, "Clean_start");

            gui.decimalTextSize = (int) getResources().getDimension(R.dimen.boosting_text_size_after_decimal_point);
            // totalCount fixes the number of apps the run started with.
            gui.totalCount = gui.apps.size();
            //在动画起始绘制的第一阶段，初始化    WindowssManager和WindowssManager.LayoutParams
            gui.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // The overlay view is inflated without a parent; addView below attaches it to the
            // WindowManager.
            gui.rootView = LayoutInflater.from(mainActivity).inflate(R.layout.cleaning_window_manager, null);
            View btnClose = gui.rootView.findViewById(R.id.closePopup);
            gui.turboBackground = (ImageView) gui.rootView.findViewById(R.id.water_turbo_background);
            gui.turboImage = (ImageView) gui.rootView.findViewById(R.id.water_turbo);
            gui.mainLayout = (RelativeLayout) gui.rootView.findViewById(R.id.main_layout);
            gui.cleanView = (CleanView) gui.rootView.findViewById(R.id.clean_view);
            gui.cleanViewBackground = (CleanView) gui.rootView.findViewById(R.id.clean_view_bg);
            gui.scheduleText = (TextView) gui.rootView.findViewById(R.id.boostering_schedule);
            CleanView background = gui.cleanViewBackground;
            background.paint.setColor(Color.parseColor("#50ffffff"));
            background.invalidate();
            // The background clean view is held at full progress behind the working one.
            gui.cleanViewBackground.setProgress(1.0f);
            gui.appIcon = (ImageView) gui.rootView.findViewById(R.id.appIcon);
            gui.boostingText = (TextView) gui.rootView.findViewById(R.id.boosertingText);
            gui.boostingText.setVisibility(View.VISIBLE);
            // The close button receives the controller and this activity through
            // CloseBoostClickListener.
            btnClose.setOnClickListener(new CloseBoostClickListener(gui, mainActivity));
            //设置LayoutParams
            // API 23 and later use TYPE_TOAST, older versions use TYPE_PHONE.
            gui.layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_TOAST
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let keys and touches outside the overlay reach
            // other windows. KEEP_SCREEN_ON holds the screen on while the overlay is shown, and
            // WATCH_OUTSIDE_TOUCH reports outside touches to it.
            gui.layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            gui.layoutParams.format = PixelFormat.TRANSPARENT;
            // The overlay is full-screen, anchored top-left and fixed to portrait.
            gui.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            gui.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            gui.rootView.setFocusableInTouchMode(true);
            gui.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            gui.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // If adding the view fails, the boost ends here, before any receiver is registered.
            try {
                gui.windowManager.addView(gui.rootView, gui.layoutParams);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                BoostAccessibilityService.reset();
                InterstitialManager.started = false;
                return;
            }
            // This and the receivers below are registered on the application context rather than
            // on this activity.
            gui.phoneStateReceiver = new PhoneStateReceiver(gui, mainActivity);
            IntentFilter filter = new IntentFilter();
            // Phone-state and screen on/off broadcasts all go to PhoneStateReceiver.
            filter.addAction("android.intent.action.PHONE_STATE");
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
            getApplicationContext().registerReceiver(gui.phoneStateReceiver, filter);

            LinearInterpolator lin = new LinearInterpolator();
            Animation boostStartAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.boost_start_scale_in);
            boostStartAnim.setInterpolator(lin);
            // BoostStartAnimationListener receives the callbacks of the start animation on the
            // turbo background.
            boostStartAnim.setAnimationListener(new BoostStartAnimationListener(gui));
            if (gui.turboBackground != null) {
                gui.turboBackground.setVisibility(View.VISIBLE);
                gui.turboBackground.startAnimation(boostStartAnim);
            }
            // Keeps the app icon drawn above its siblings, including the animating background.
            gui.appIcon.bringToFront();

            //注册kill进度广播
            gui.appKilledReceiver = new AppKilledReceiver(gui);
            IntentFilter filter1 = new IntentFilter();
            // The custom app-killed action feeds AppKilledReceiver.
            filter1.addAction("com.nevergiveup.doit.appkilled");
            getApplicationContext().registerReceiver(gui.appKilledReceiver, filter1);

            //注册关闭系统对话框广播
            Context appContext = getApplicationContext();
            gui.closeDialogsReceiver = new SystemDialogReceiver(gui, appContext);
            IntentFilter filter2 = new IntentFilter();
            // The system sends CLOSE_SYSTEM_DIALOGS when, for example, the home or recents key
            // dismisses dialogs.
            filter2.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            appContext.registerReceiver(gui.closeDialogsReceiver, filter2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-enables the boost button that the boosting paths disabled, so it works when the
        // screen comes back.
        boostButton.setEnabled(true);

        // facebook
        AppEventsLogger.deactivateApp(this);
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //fb
        AppEventsLogger.activateApp(this);
        ScreenTracker.track(this);
        // Any accessibility tip is dismissed on each return to the screen.
        if (accessibilityTip != null) {
            accessibilityTip.dismiss();
        }
        //判断进程列表，如果shouldReload为true，重新加载进程列表
        if (!CleanTimeStore.hasEnoughTimePassed(getApplicationContext())) {
            // When too little time has passed since the last clean, no list is loaded; what-code 2
            // is posted from a new thread instead.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mainHandler.sendEmptyMessage(2);
                    Analytics.logEvent(MainActivity.this, "Main_event_cleanTimeNotEnough");
                }
            }).start();

        } else {
            Context context = getApplicationContext();
            // More than 60 s since the last clean (90 s, say) forces a reload and closes the tip
            // popup, even when shouldReload is false.
            boolean longTime = (System.currentTimeMillis() - CleanTimeStore.getLastCleanTime(context)) > 60000L;
            if (longTime) {
                dismissPopup();
            }
            // firstLoad takes shouldReload's value before it is cleared, so the loader thread can
            // tell a first load from a later one.
            firstLoad = shouldReload;
            if (longTime || shouldReload) {
                shouldReload = false;
                startRocketLoading();
                // The UI switches to its calculating state before the loader starts, much as
                // hideBoostProgress does, but the rocket keeps spinning.
                resetBoostViews();
                //隐藏进度条，进度字体
                fractionText.setVisibility(View.GONE);
                animBg.setVisibility(View.GONE);
                animBg2.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                boostButton.setEnabled(false);
                oneTapText.setText(R.string.activity_main_calculate_button_text);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取当前运行的进程列表
                        runningApps = InstalledAppsLoader.loadApps(getApplicationContext());
                        // runningApps and startMemory are written on this thread before a message
                        // is posted, so the UI side reads them after that message arrives.
                        startMemory = InstalledAppsLoader.getLoadedMemory();
                        // A null or empty list posts 2; a non-empty one posts 1 and logs either a
                        // first load or a reload.
                        if(runningApps == null || runningApps.size() == 0){
                            mainHandler.sendEmptyMessage(2);
                        } else {
                            mainHandler.sendEmptyMessage(1);
                            if(firstLoad){
                                Analytics.logEvent(MainActivity.this, "Main_event_firstLoadApps");
                            }else{
                                Analytics.logEvent(MainActivity.this, "Main_event_reloadApps");
                            }
                        }
                        firstLoad = false;
                    }
                }).start();
            }
        }
        // The battery-save row is refreshed from the stored screen-save setting on every resume.
        if(PowerSaveSettings.isScreenSaveOn(getApplicationContext())) {
            batterySaveLayout.setVisibility(View.VISIBLE);
            batterySaveText.setText(R.string.result_screen_save_on_des);
            batterySaveButton.setVisibility(View.VISIBLE);
        } else {
            batterySaveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is handled here only while no boost is running; during a boost it goes to the
        // default handling.
        if (!InterstitialManager.isBoosting() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //两次返回键退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // A first press, or one more than 2000 ms after the last, shows the hint and
                // restarts the window. Presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the
                // second press only shows the hint again.
                ToastCompat.makeText(MainActivity.this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                Analytics.logEvent(MainActivity.this, "App_exited_for_double");
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The accessibility service state is reset only when no boost is running.
        if (!InterstitialManager.isBoosting()) {
            BoostAccessibilityService.reset();
        }

        //释放所有icon
        if (runningApps != null) {
            Iterator localIterator = runningApps.iterator();
            while (localIterator.hasNext()) {
                WhiteListEntry listEntry = (WhiteListEntry) localIterator.next();
                Drawable icon = listEntry.getIcon(this);
                if (icon != null) {
                    // Each icon drawable's callback is cleared before the entry drops its
                    // reference to it.
                    icon.setCallback(null);
                    listEntry.icon = null;
                }
            }
            // The list is emptied afterward, so later reads see no apps.
            runningApps.clear();
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(accessibilityReceiver);
        accessibilityReceiver = null;
        if (accessibilityTip != null) {
            accessibilityTip.dismiss();
        }
        // end() moves the counter straight to its final value instead of leaving it mid-run.
        if (countAnimator != null) {
            // 结束计数动画
            countAnimator.end();
        }
        ProcessCleaner.clear();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the white-list tip once the screen is no longer visible.
        dismissPopup();
    }

    /**
     * Static access lets helper classes post to the handler bound to the current instance.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * Message 1 and 2: plays the load-finished animation, then shows the grid (true) or counts to
     * 100 (false).
     */
    static void setBoosting(MainActivity activity, boolean showResult) {
        activity.playLoadFinishedAnimation(showResult);
    }

    /**
     * Forwards to hideBoostProgress, which hides the counter and backgrounds and leaves the boost
     * button disabled.
     */
    static void showBoostComplete(MainActivity activity) {
        activity.hideBoostProgress();
    }

    /**
     * Builds the grid from whatever runningApps holds at the moment of the call.
     */
    static void refreshAppList(MainActivity activity) {
        activity.setupAppGrid();
    }

    /**
     * One-second count from the given start to the given end.
     */
    static void animateCounter(MainActivity activity, int from, int to) {
        activity.animateCounterShort(from, to);
    }

    /**
     * Message 4, sent once the grid is laid out: counts up to the boost percentage and shows the
     * white-list tip over the first app.
     */
    static void startBoostAnimation(MainActivity activity) {
        // The cast truncates, so 37.8 becomes 37.
        activity.boostPercent = (int) activity.computeBoostPercent();
        activity.animateCounterShort(0, activity.boostPercent);
        // The tip needs a first grid cell; without one, nothing is shown.
        activity.showWhiteListTip();
    }

    /**
     * The boost button is not part of this group.
     */
    static void setControlsEnabled(MainActivity activity, boolean enabled) {
        activity.appGrid.setEnabled(enabled);
        activity.moreButton.setEnabled(enabled);
        activity.findViewById(R.id.whiteList).setEnabled(enabled);
        activity.findViewById(R.id.btnAddWhiteList).setEnabled(enabled);
    }

}
