package com.lanvotra.youliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.jilei.PrefKey;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start command: starts the stub server, points the app at it through its own apiBackup setting
 * (written before MyApplication.onCreate reads it), starts the app from the manifest's launcher as Android would,
 * follows the screens it opens until the main screen shows, and prints what each screen showed.
 * Run: mvn -B -ntp test -Dtest=StartApp (not part of the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PointedApp.class)
public class StartApp {

    public static StubServer server;
    /** The apiBackup value the next application start is given. */
    static String apiBackup;

    /** The app, with its apiBackup setting pointed at the stub server before its onCreate runs. */
    public static class PointedApp extends MyApplication {
        @Override
        public void onCreate() {
            PreferenceUtils.putString(this, PrefKey.apiBackupKey.getValue(), apiBackup);
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        apiBackup = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** One screen as shown: the activity's class name and the visible texts of its view tree, in order. */
    public static class Screen {
        public final Activity activity;
        public final List<String> texts = new ArrayList<>();

        Screen(Activity activity) {
            this.activity = activity;
        }

        void read() {
            texts.clear();
            collect(activity.getWindow().getDecorView());
        }

        private void collect(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i));
            }
        }

        @Override
        public String toString() {
            return activity.getClass().getName() + ": " + texts;
        }
    }

    /**
     * Starts the launcher activity of the manifest and follows every screen it opens, letting the app run
     * (main looper time and the network threads) until a screen of class {@code until} shows and its texts
     * settle, or the time runs out. Returns the screens in the order they showed.
     */
    public static List<Screen> run(Class<? extends Activity> until, int seconds) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<Screen> screens = new ArrayList<>();
        Activity current = start(launch);
        screens.add(new Screen(current));
        int settled = 0;
        for (int i = 0; i < seconds * 5 && settled < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                screens.add(new Screen(current));
            }
            Screen last = screens.get(screens.size() - 1);
            int before = last.texts.size();
            last.read();
            settled = until.isInstance(last.activity) && last.texts.size() == before ? settled + 1 : 0;
        }
        return screens;
    }

    private static Activity start(Intent intent) throws Exception {
        // the launcher entries are activity-aliases (the app icon choice): start the activity they stand for
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        System.out.println("STUB_SERVER " + server.baseUrl());
        for (Screen screen : run(com.lanvotra.youliao.jiemian.YLZYActivity.class, 30)) {
            System.out.println("SCREEN " + screen);
        }
    }
}
