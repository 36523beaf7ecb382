/*
 * Robolectric tests that drive the app's start-up against a stub server, which StartApp starts
 * once before the first test and stops after the last. StartApp.run walks from the launcher
 * towards a target activity and returns the screens it passed. classes reduces those screens to
 * simple activity class names, so the order can be compared with plain strings. Other tests tap a
 * home category tab and wait for that page's data. One test puts a closed port ahead of the stub
 * server in the API backup list. Another clears MyApplication's cold-start flag by reflection, so
 * that a restored screen has to hand control back to the launcher.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.mainScreen;
import static com.lanvotra.youliao.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.lanvotra.youliao.StartApp;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.HomeFragment;
import com.lanvotra.youliao.fragment.HomeVideoFragment2;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import com.lanvotra.youliao.R;

/** The program's start: launcher, guide pages, main screen and its home category tabs, and the return to the launcher after a restore. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PointedApp.class)
public class LauncherTest {

    /**
     * Class-level, so one server instance serves every test in the class instead of one per test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /**
     * Keeps the order of the screens, so a sequence such as launcher, guide, main compares
     * directly against a list of names.
     */
    private static List<String> classes(List<StartApp.Screen> screens) {
        List<String> names = new ArrayList<>();
        for (StartApp.Screen screen : screens) names.add(screen.activity.getClass().getSimpleName());
        return names;
    }

    @Test
    public void startReachesTheMainScreenWithTheServersData() throws Exception {
        // The target class tells StartApp.run where the walk ends; the list holds each screen
        // reached on the way, in order.
        List<StartApp.Screen> screens = StartApp.run(YLZYActivity.class, 30);
        assertEquals(List.of("YLQDY2Activity", "YinDaoYeActivity", "YLZYActivity"), classes(screens));
        // Index 2 is the third screen in the asserted order, the main screen, whose visible texts
        // are checked next.
        List<String> main = screens.get(2).texts;
        // The category name comes straight from the server; the pick is matched only by pattern,
        // e.g. "Video 12", never by a fixed title.
        assertTrue(main.toString(), main.contains("Category 1")
                && main.stream().anyMatch(text -> text.matches("Video \\d+"))); // the day's pick changes daily
    }

    @Test
    public void aCategoryTabTappedStraightFromTheFirstShowsItsOwnVideos() throws Exception {
        YLZYActivity main = mainScreen();
        TabLayout tabs = main.findViewById(R.id.id_fragment_home_tab);
        // Tab 0 is 推荐 and tab 1 is Category 1, so index 2 must be the server's second category.
        assertEquals("Category 2", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select(); // 推荐 is showing; its neighbour Category 1 is the only other page made

        HomeFragment home = null;
        // Scans the activity's top-level fragments for the HomeFragment; if none is found, home
        // stays null and the next statement throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) home = (HomeFragment) f;
        // Selects the child page whose "cateId" argument is "2", the page for the tapped tab;
        // get() throws if the tap never created that page.
        Fragment page = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeVideoFragment2 && "2".equals(f.getArguments().getString("cateId"))).findFirst().get();
        // Polls until the page's view shows the text; the assert on the next line then states the
        // expected result.
        StubServerRule.await(() -> shows(page.getView(), "Group 3"));
        assertTrue(shows(page.getView(), "Group 3")); // the first group of Category 2
    }

    @Test
    public void aFailedInitOnTheFirstDomainFallsThroughToTheNext() throws Exception {
        // Binding to port 0 takes a free ephemeral port; closing the socket leaves a port with no
        // listener, so connecting to the first domain fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String base = StartApp.server.baseUrl();
        // The backup list is comma-separated and tried in order: the dead local port first, then
        // the stub server's base URL.
        PrefsManager.setApiBackup("http://127.0.0.1:" + closedPort + "," + base);
        ((MyApplication) RuntimeEnvironment.getApplication()).initApiBackup();

        // The walk ends at the guide page (YinDaoYeActivity), which start-up reaches only after
        // the init request has succeeded somewhere.
        List<StartApp.Screen> screens = StartApp.run(YinDaoYeActivity.class, 10);
        assertEquals("YinDaoYeActivity", classes(screens).get(screens.size() - 1));
        // The init URL now sits on the second domain, which shows that the failure on the first
        // domain moved the app to the next entry.
        assertTrue(ApiUrls.getInstance().getDoInitUrl().startsWith(base));
    }

    @Test
    public void aScreenRestoredWithoutAColdStartGoesBackToTheLauncher() throws Exception {
        // a new process after the system killed the app: nothing has cold-started it
        Field coldStarted = MyApplication.class.getDeclaredField("sColdStarted");
        // The field is private and static, so it needs setAccessible, and set takes null as its
        // target.
        coldStarted.setAccessible(true);
        coldStarted.set(null, false);

        // A non-null saved-state Bundle makes create look like a restore after process death, not
        // a fresh launch.
        Robolectric.buildActivity(YinDaoYeActivity.class).create(new Bundle());
        // Reads the intent the restored screen fired; the assert requires it to name the launcher
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YLQDY2Activity.class.getName(), next.getComponent().getClassName());
    }
}
