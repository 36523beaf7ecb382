package com.lanvotra.youliao.fragment;

import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.zidingyi.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zms0axc.wz3lk.zthmnzczm.R;

/** The 我的 tab loads the profile from the server when it is first shown, and checks for an update on request. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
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
