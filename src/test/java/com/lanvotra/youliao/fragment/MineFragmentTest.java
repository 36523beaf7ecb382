/*
 * Hosts the 我的 tab fragment in a bare FragmentActivity with user 501 given 37 coins, and waits on
 * the main looper with StubServerRule.await until the stub server's answers reach the views. The
 * ID-card test links two flows. The save button shows a dialog whose QR image Glide loads from the
 * scan-code URL, and the card text is read back out of that request. It is then fed through a
 * CaptureActivity result to the scanner button, which should log the user in.
 */
package com.lanvotra.youliao.fragment;

import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.support.zxing.android.CaptureActivity;
import com.lanvotra.youliao.zidingyi.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bean.ApiUrls;

import com.lanvotra.youliao.R;

/** The 我的 tab loads the profile from the server when it is first shown, checks for an update on request, and saves and scans the ID card. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // Coins are set before the fragment is shown, so the profile it loads reports 37.
        stub.server.setCoin("501", 37);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true); // the main pager shows the 我的 tab
    }

    @Test
    public void showsTheProfile() throws Exception {
        TextView gold = activity.findViewById(R.id.id_fragment_mine_goldTv);
        await(() -> "金币余额:37".contentEquals(gold.getText()));
        assertEquals("金币余额:37", gold.getText().toString());
        // The ID shown is the user id that the rule set.
        assertEquals("用户ID:501", ((TextView) activity.findViewById(R.id.id_fragment_mine_ID)).getText().toString());
    }

    /** What the card's QR carries: the card has the scan-code page draw it, as …/qr?data=<card>. */
    private static String cardOf(ImageView code) {
        // Glide keeps its request under its custom-view-target tag. The string form of that
        // request is expected to hold the model URL, followed by ", transcodeClass".
        String request = String.valueOf(code.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // The card is the text between "data=" (five characters, hence +5) and that marker; for
        // example …/qr?data=ABC, transcodeClass… gives ABC.
        return request.substring(request.indexOf("data=") + 5, request.indexOf(", transcodeClass"));
    }

    @Test
    public void theSavedIdCardLogsInWhenScanned() throws Exception {
        ApiUrls.getInstance().setScanCode(stub.server.baseUrl() + "/qr?data="); // as do_init sets it
        await(() -> !TextUtils.isEmpty(PrefsManager.getDefaultPassword())); // the profile, with no chosen password
        activity.findViewById(R.id.id_fragment_mine_save).performClick();
        String card = cardOf(ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_user_message_code));
        // The card dialog is closed so that it is not taken for the latest dialog later on.
        ShadowDialog.getLatestDialog().dismiss();

        // Camera permission is granted first, so the scanner button starts the capture screen
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.id_fragment_mine_scanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The capture screen is built from the intent the fragment sent, plus codedContent set to
        // the card, as if the camera had read the card.
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent).putExtra("codedContent", card)).setup().get();
        // The capture screen's result code and intent are delivered back to the activity.
        shadowOf(activity).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Any toast ends the wait, and the assert then requires the login text, so a failure toast
        // fails the test at once instead of after a timeout.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        activity.findViewById(R.id.id_fragment_mine_update).performClick();
        // The stub server is expected to report a newer version, which the fragment shows in an
        // UpdateDialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
    }
}
