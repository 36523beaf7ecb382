package com.lanvotra.youliao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.zidingyi.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.bean.ApiUrls;
import stubserver.StubServer;
import zms0axc.wz3lk.zthmnzczm.R;

/** The 我的 tab loads the profile from the server when it is first shown, and checks for an update on request. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        ApiUrls.getInstance().setDomain(server.baseUrl());
        PrefsManager.setUserId("501");
        server.setCoin("501", 37);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true); // the main pager shows the 我的 tab
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheProfile() throws Exception {
        TextView gold = activity.findViewById(R.id.id_fragment_mine_goldTv);
        await(() -> "金币余额:37".contentEquals(gold.getText()));
        assertEquals("金币余额:37", gold.getText().toString());
        assertEquals("用户ID:501", ((TextView) activity.findViewById(R.id.id_fragment_mine_ID)).getText().toString());
    }

    @Test
    public void updateCheckOffersTheNewerVersion() throws Exception {
        activity.findViewById(R.id.id_fragment_mine_update).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
    }
}
