/*
 * Exercises the ignore list, shown as the white list, across MainActivity's app grid,
 * IgnoreListActivity, WhiteListAddAppActivity and IgnoreListStore, which holds it. Every test
 * starts from the apps StandInDevice installs. The grid shows an ignored app's icon at 0.3 alpha,
 * with the ignore text in place of its memory, and the count text leaves ignored apps out. The
 * helpers find rows by package, tap them, and read alpha, memory text and count off the grid,
 * while open follows a MainActivity button to the activity it starts.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import fast.boost.cleaner.battery.optimize.security.speed.view.AppViewHolder;
import fast.boost.optimize.cleaner.battery.security.speed.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInDevice.ProcessMemory.class)
public class WhiteListScreensTest {
    /**
     * With none of these five ignored, the grid counts 5.
     */
    static final String CHAT = "com.example.chat", MAPS = "com.example.maps", MUSIC = "com.example.music",
            NEWS = "com.example.news", PHOTOS = "com.example.photos";
    Application app;
    MainActivity main;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandInDevice.install(app);
    }

    void startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forty rounds of a 20 ms real sleep and 100 ms of looper time give the grid's loading 4 s
        // of looper time and 0.8 s of real time to fill.
        for (int i = 0; i < 40; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
    }

    <T extends Activity> T open(int button, Class<T> cls) {
        main.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off the queue, so each open consumes the start
        // its own click made.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The list or grid row showing pkg (list rows by their holder, grid cells by their package text). */
    static View row(AdapterView<?> list, String pkg) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // List rows carry an AppViewHolder tag and grid cells don't, so a cell's package is
            // read from its appPackageName text; only laid-out children are searched, and null
            // comes back when none shows pkg.
            Object shown = v.getTag() instanceof AppViewHolder ? ((AppViewHolder) v.getTag()).packageName
                    : ((TextView) v.findViewById(R.id.appPackageName)).getText().toString();
            if (pkg.equals(shown)) return v;
        }
        return null;
    }

    static List<String> shown(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        // Unlike row, this expects every child to carry an AppViewHolder, so it is used only on
        // list rows.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((AppViewHolder) list.getChildAt(i).getTag()).packageName);
        return out;
    }

    static void tap(AdapterView<?> list, String pkg) {
        View v = row(list, pkg);
        // The click goes through the adapter view's item listener with the row's real position,
        // and idling then runs whatever the tap posted.
        list.performItemClick(v, list.getPositionForView(v), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    float alpha(String pkg) { return row(main.appGrid, pkg).findViewById(R.id.appIcon).getAlpha(); }

    String memory(String pkg) { return ((TextView) row(main.appGrid, pkg).findViewById(R.id.appMemory)).getText().toString(); }

    String count() { return main.appNumText.getText().toString(); }

    @Test
    public void whiteListShowsTicksRemovesAndMainGridRestoresRows() throws Exception {
        startMain();
        // The memory texts are read before ignoring, so their return can be compared later.
        String chatMemory = memory(CHAT), musicMemory = memory(MUSIC);
        // Ignoring three of the five apps leaves 2 counted.
        for (String pkg : new String[]{CHAT, MAPS, MUSIC}) tap(main.appGrid, pkg);
        assertEquals("2", count());

        IgnoreListActivity list = open(R.id.whiteList, IgnoreListActivity.class);
        // Back finishes the list, so the same screen is opened again below.
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());

        list = open(R.id.whiteList, IgnoreListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.whiteList);
        // The list shows the ignored apps in the order they were tapped.
        assertEquals(Arrays.asList(CHAT, MAPS, MUSIC), shown(rows));
        View remove = list.findViewById(R.id.removeFromWhiteListButton);
        assertFalse(remove.isEnabled());
        // The remove button is enabled only while a row is ticked; ticking and unticking chat
        // toggles both it and the row's checkbox.
        tap(rows, CHAT);
        assertTrue(remove.isEnabled());
        tap(rows, CHAT);
        assertFalse(remove.isEnabled());
        assertFalse(((Checkable) row(rows, CHAT).findViewById(R.id.appSelected)).isChecked());
        tap(rows, CHAT);
        tap(rows, MUSIC);
        // Removing chat and music finishes the list and leaves maps alone in the store, while the
        // grid gives the two back full alpha and their memory text and counts 4.
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.isFinishing());
        assertArrayEquals(new String[]{MAPS}, IgnoreListStore.load(app));
        assertEquals(1.0f, alpha(CHAT), 0f);
        assertEquals(1.0f, alpha(MUSIC), 0f);
        assertEquals(0.3f, alpha(MAPS), 0f);
        assertEquals(chatMemory, memory(CHAT));
        assertEquals(musicMemory, memory(MUSIC));
        assertEquals(app.getString(R.string.activity_main_has_ignore), memory(MAPS));
        assertEquals("4", count());
    }

    @Test
    public void pickerListsOtherUserAppsAndAddsTickedOnes() throws Exception {
        // A system-flagged package is installed so the picker can be checked to leave it out.
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        // News is ignored before MainActivity starts, so the grid counts 4 from the start and the
        // picker should not offer it.
        IgnoreListStore.save(app, NEWS);
        startMain();
        assertEquals("4", count());

        IgnoreListActivity list = open(R.id.btnAddWhiteList, IgnoreListActivity.class);
        list.findViewById(R.id.toAddWhiteList).performClick();
        assertTrue(list.isFinishing());
        Intent toPicker = shadowOf(list).getNextStartedActivity();
        WhiteListAddAppActivity picker = Robolectric.buildActivity(WhiteListAddAppActivity.class, toPicker).setup().get();
        AdapterView<?> rows = picker.findViewById(R.id.allAppList);
        List<String> offered = shown(rows);
        Collections.sort(offered);
        // Sorted first, since only the set of offered apps is checked, not the picker's order.
        assertEquals(Arrays.asList(CHAT, MAPS, MUSIC, PHOTOS), offered);

        View add = picker.findViewById(R.id.addToWhiteListButton);
        assertFalse(add.isEnabled());
        tap(rows, PHOTOS);
        assertTrue(add.isEnabled());
        tap(rows, PHOTOS);
        assertFalse(add.isEnabled());
        add.performClick(); // the guard behind the disabled button
        // The click handler rejects an empty selection with a toast, starts nothing and leaves the
        // store as it was.
        assertEquals(app.getString(R.string.please_select_apps), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertArrayEquals(new String[]{NEWS}, IgnoreListStore.load(app));

        tap(rows, CHAT);
        tap(rows, MAPS);
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The two picked apps are stored ahead of news, the grid dims them, the count drops to 2,
        // and the picker finishes and returns to the list.
        assertArrayEquals(new String[]{CHAT, MAPS, NEWS}, IgnoreListStore.load(app));
        assertEquals(0.3f, alpha(CHAT), 0f);
        assertEquals(0.3f, alpha(MAPS), 0f);
        assertEquals(1.0f, alpha(MUSIC), 0f);
        assertEquals(app.getString(R.string.activity_main_has_ignore), memory(CHAT));
        assertEquals("2", count());
        assertTrue(picker.isFinishing());
        assertEquals(IgnoreListActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridRowsAreMatchedByPackageNameAndChangedOnce() throws Exception {
        startMain();
        String musicMemory = memory(MUSIC);
        Handler worker = MainActivity.getWorkerHandler();
        // Messages with what 1 dim the listed packages and what 2 restore them: music listed twice
        // is dimmed once, an uninstalled package and a null list change nothing, and restoring
        // chat, which was never ignored, leaves it as it was, so the count is 4.
        worker.obtainMessage(1, Arrays.asList(MUSIC, "com.example.absent", MUSIC)).sendToTarget();
        worker.obtainMessage(2, Arrays.asList(CHAT)).sendToTarget();
        worker.obtainMessage(1, null).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.3f, alpha(MUSIC), 0f);
        assertEquals(1.0f, alpha(CHAT), 0f);
        assertEquals("4", count());

        worker.obtainMessage(2, Arrays.asList(MUSIC)).sendToTarget();
        // Restoring music twice counts it back once, so the count goes from 4 to 5 and not 6.
        worker.obtainMessage(2, Arrays.asList(MUSIC)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.0f, alpha(MUSIC), 0f);
        assertEquals(musicMemory, memory(MUSIC));
        assertEquals("5", count());
    }

    @Test
    public void storeKeepsTheSemicolonList() {
        // load returns null both when nothing was saved and when the saved string is empty.
        assertNull(IgnoreListStore.load(app));
        IgnoreListStore.save(app, "");
        assertNull(IgnoreListStore.load(app));
        // Empty segments between semicolons are dropped while repeats are kept, so ";a;;b;a;c;"
        // loads as a, b, a, c.
        IgnoreListStore.save(app, ";a;;b;a;c;");
        assertArrayEquals(new String[]{"a", "b", "a", "c"}, IgnoreListStore.load(app));
        // removeFromWhiteList drops every copy of the package, and removing the last entries
        // brings load back to null.
        IgnoreListStore.removeFromWhiteList(app, "a");
        assertArrayEquals(new String[]{"b", "c"}, IgnoreListStore.load(app));
        IgnoreListStore.removeFromWhiteList(app, "b");
        IgnoreListStore.removeFromWhiteList(app, "c");
        assertNull(IgnoreListStore.load(app));
    }
}
