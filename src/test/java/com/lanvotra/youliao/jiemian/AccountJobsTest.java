/*
 * Drives the settings screen and its account screens (bind, login, password, account name) and the
 * 我的 tab of the main screen under Robolectric against the stub server. Results are read from
 * toasts, PrefsManager, the clipboard and started intents. settingsRow builds a fresh settings
 * screen for each tap, and Screens.next turns the intent it started into the next screen.
 * bindAccount gives the stub user the name tester01 and password secret01; the login, password and
 * name tests check credentials against these. The emulator test sets device values through
 * ShadowBuild only.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.mainTabs;
import static com.lanvotra.youliao.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.utils.CacheDirUtils;
import com.lanvotra.youliao.gonggong.utils.EmulatorDetector;
import com.lanvotra.youliao.gonggong.utils.HookDetector;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.bean.ApiUrls;
import com.lanvotra.youliao.R;

/** Start-up checks, the settings screen's account jobs and the 我的 tab's own jobs, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** Taps a row of the settings screen (opened from 我的 with a plain intent). */
    private static SheZhiActivity settingsRow(int row) {
        // A new settings activity for every call, so a row tapped in one step never reuses the
        // screen from an earlier step.
        SheZhiActivity settings = Robolectric.buildActivity(SheZhiActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return settings;
    }

    /**
     * The cast fails at once if the id names a view that is not an EditText.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Binds tester01 / secret01 to the user through the settings screen's bind row. */
    private static void bindAccount() throws Exception {
        // next takes the intent the bind row started and builds that screen from it, failing if
        // another screen was asked for.
        BangDengLuActivity bind = next(settingsRow(R.id.id_activity_setting_bind), BangDengLuActivity.class);
        type(bind, R.id.id_bind_login_accountEt, "tester01");
        type(bind, R.id.id_bind_login_passwordEt, "secret01");
        // The confirmation field must equal the password field for the bind to be sent.
        type(bind, R.id.id_bind_login_passwordQREt, "secret01");
        bind.findViewById(R.id.id_bind_login_bt).performClick();
        // The bind screen finishes only after the server accepts the bind, so this wait covers the
        // network round trip.
        await(bind::isFinishing);
    }

    /** The main screen as the guide pages open it, with its 我的 tab tapped in the bottom bar. */
    private static YLZYActivity mineTab() {
        // Screens.mainTabs gives the bottom bar; its last child is the 我的 tab, and clicking it
        // puts that fragment's views into the activity.
        YLZYActivity main = Robolectric.buildActivity(YLZYActivity.class).setup().get();
        ViewGroup tabs = mainTabs(main);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        return main;
    }

    @Test
    public void environmentChecksTellAnEmulatorFromAPhone() {
        // Starts from the values of a real phone; the next steps then change only the model, to
        // show that the model alone flips the answer.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A/1:user/release-keys");
        ShadowBuild.setModel("Pixel 6");
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Google");
        assertFalse(EmulatorDetector.isEmulator());
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        assertTrue(EmulatorDetector.isEmulator());
        assertFalse(HookDetector.isHookDetected()); // no hook framework in the test process
    }

    @Test
    public void accountLoginPassesTheServersRefusalThenLogsIn() throws Exception {
        // The login screen checks credentials against a bound account, so the bind has to happen
        // first.
        bindAccount();
        // Clears the stored password, so the final assertion proves the successful login saved it
        // again.
        PrefsManager.setPassword("");
        DengLuActivity login = next(settingsRow(R.id.id_activity_setting_logo), DengLuActivity.class);
        type(login, R.id.id_bind_login_accountEt, "tester01");
        type(login, R.id.id_bind_login_passwordEt, "wrong01");
        login.findViewById(R.id.id_bind_login_bt).performClick();
        // The toast carries the refusal message from the server, which arrives asynchronously,
        // hence the await.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.id_bind_login_passwordEt, "secret01");
        login.findViewById(R.id.id_bind_login_bt).performClick();
        await(login::isFinishing);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("secret01", PrefsManager.getPassword());
    }

    @Test
    public void passwordChangeRefusesAShortPasswordAndSavesTheNewOne() throws Exception {
        bindAccount();
        XiuGaiMiMaActivity screen = next(settingsRow(R.id.id_activity_setting_password), XiuGaiMiMaActivity.class);
        type(screen, R.id.id_activity_change_accountEt, "tester01");
        type(screen, R.id.id_activity_change_passwordEt, "secret01");
        // "123" is shorter than six characters. The toast is checked without waiting, so this
        // refusal happens in the app before any request.
        type(screen, R.id.id_activity_change_passwordQREt, "123");
        screen.findViewById(R.id.id_activity_change_bt).performClick();
        assertEquals("密码不少于6位", ShadowToast.getTextOfLatestToast());

        // Six or more characters pass the app's check and the request goes to the server with the
        // current password secret01.
        type(screen, R.id.id_activity_change_passwordQREt, "secret02");
        screen.findViewById(R.id.id_activity_change_bt).performClick();
        await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret02", PrefsManager.getPassword());
    }

    @Test
    public void accountNameChangeSavesTheNewName() throws Exception {
        bindAccount();
        PrefsManager.setDefaultPassword("launch01"); // saved by the launcher from the server's start-up answer
        XiuGaiZhangHaoActivity screen = next(settingsRow(R.id.id_activity_setting_changeAccount), XiuGaiZhangHaoActivity.class);
        // The new name keeps to six or more characters.
        type(screen, R.id.id_activity_change_accountEt, "tester02");
        type(screen, R.id.id_activity_change_passwordEt, "secret01");
        screen.findViewById(R.id.id_activity_change_bt).performClick();
        await(screen::isFinishing);
        assertEquals("账号修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is stored locally only after the server accepted the change.
        assertEquals("tester02", PrefsManager.getUserName());
    }

    @Test
    public void customerServiceRowOpensTheServiceLink() {
        String kf = stub.server.baseUrl() + "/kf.html";
        ApiUrls.getInstance().setKfUrl(kf); // as the launcher sets it from the server's start-up answer
        // Tapping the header row hands the customer-service link to the system as a VIEW intent;
        // it is not opened inside the app.
        Intent open = shadowOf(settingsRow(R.id.id_activity_setting_header)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(kf, open.getDataString());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        YLZYActivity main = mineTab();
        // Puts a file into the image cache folder the app uses, so the clean-up has something to
        // remove.
        File cached = new File(CacheDirUtils.getCacheDir(main, "yl_img"), "image.0");
        cached.getParentFile().mkdirs();
        // createNewFile returns true only when the file did not exist, so the test starts from a
        // known state.
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.id_fragment_mine_clean).performClick();
        // The left button of the confirmation dialog is the one that goes ahead with the clean-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_leftBt).performClick();
        await(() -> "缓存清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void copyIconCopiesTheUserId() {
        YLZYActivity main = mineTab();
        main.findViewById(R.id.id_fragment_mine_copyIv).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects uid 501, the same uid that the share link below carries.
        assertEquals("501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareScreenShowsTheNoticeAndCopiesTheUsersLink() throws Exception {
        YLZYActivity main = mineTab();
        main.findViewById(R.id.id_fragment_mine_share).performClick();
        FenXiangActivity share = next(main, FenXiangActivity.class);
        TextView notice = share.findViewById(R.id.id_share_content);
        // The notice arrives from the server after the screen opens; trim allows for surrounding
        // whitespace in the shown text.
        await(() -> notice.getText().toString().trim().equals("Share notice"));
        share.findViewById(R.id.id_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text ends with the share link, built from the base URL and the user's uid,
        // under a 链接地址 heading; the message names the copied text if the check fails.
        assertTrue(copied, copied.endsWith("\n链接地址：\n" + stub.server.baseUrl() + "/page/share?uid=501"));
    }

    @Test
    public void helpScreenAnswersAQuestion() {
        YLZYActivity main = mineTab();
        main.findViewById(R.id.id_fragment_mine_help).performClick();
        BangZhuActivity help = next(main, BangZhuActivity.class);
        ExpandableListView list = help.findViewById(R.id.id_help_expandable);
        list.expandGroup(0);
        // Builds the second child of the first group straight from the adapter, since Robolectric
        // does not lay out the expanded rows by itself.
        TextView answer = list.getExpandableListAdapter().getChildView(0, 1, true, null, list).findViewById(R.id.id_child_tv2);
        assertEquals("系统默认密码为:qwer1234", answer.getText().toString());
    }
}
