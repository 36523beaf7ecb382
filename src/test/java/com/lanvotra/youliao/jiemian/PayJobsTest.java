package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.adapter.VipMenuAdapter;
import com.lanvotra.youliao.fuwu.DingDanJianChaService;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.zidingyi.dialog.OrderCheckDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.MenuBean;
import com.lanvotra.youliao.R;

/**
 * VIP and coin purchase: plan, channel, order, the pay page in the browser and the order check; the test pays the
 * order through the stub server's hook, as nothing in the app can.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** The pay screen with the intent 我的 builds: type 1 buys VIP, 0 coins. */
    private YLZFActivity payScreen(int type) {
        ApiUrls.getInstance().setPayDomain(stub.server.baseUrl()); // as the launcher sets it from the server's start-up answer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLZFActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(YLZFActivity.class, intent).setup().get();
    }

    /** Pays with the first channel of the channel window that the plan tap opened; returns the order check dialog. */
    private OrderCheckDialog payInTheChannelWindow(Activity screen, String price) throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView pay = window.getContentView().findViewById(R.id.id_window_zf_zf);
        assertEquals("支付" + price + "元", pay.getText().toString());
        pay.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OrderCheckDialog);

        String order = stub.server.lastOrderId("501");
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(stub.server.baseUrl() + "/pay/" + order + "?inpour_id=" + order, browser.getDataString());
        return (OrderCheckDialog) ShadowDialog.getLatestDialog();
    }

    /** Starts the order check service the dialog asked for and lets it poll once, ten seconds on. */
    private static void pollOnce() {
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DingDanJianChaService.class.getName(), check.getComponent().getClassName());
        Robolectric.buildService(DingDanJianChaService.class, check).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void aSixthPlanOfAnUnknownLevelIsListed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MenuBean> plans = new ArrayList<>();
        for (int level = 1; level <= 6; level++) { // levels 1 to 5 have their own pictures
            MenuBean plan = new MenuBean();
            plan.setMenuType(level);
            plans.add(plan);
        }
        VipMenuAdapter adapter = new VipMenuAdapter(screen, plans);
        RecyclerView.ViewHolder sixth = adapter.onCreateViewHolder(new RecyclerView(screen), 0);
        adapter.onBindViewHolder(sixth, 5);
        assertNotNull(sixth.itemView.findViewById(R.id.id_item_zf_menu_logo).getBackground());
    }

    @Test
    public void paidVipOrderIsFoundByThePollingAndMakesTheUserAMember() throws Exception {
        YLZFActivity screen = payScreen(1);
        RecyclerView plans = screen.findViewById(R.id.id_fragment_zf_recycle);
        await(() -> plans.getAdapter().getItemCount() == 1 + 3 + 1); // header, the three plans, footer
        row(plans, 1).findViewById(R.id.id_item_zf_menu_root).performClick();
        OrderCheckDialog check = payInTheChannelWindow(screen, "20.0");

        stub.server.markOrderPaid(stub.server.lastOrderId("501"));
        pollOnce();
        TextView header = screen.findViewById(R.id.id_fragment_zf_text);
        await(() -> header.getText().toString().startsWith("您是VIP 1\n会员到期时间:"));
        assertEquals("支付成功", ((TextView) check.findViewById(R.id.id_dialog_status)).getText().toString());
        assertEquals("yl501", PrefsManager.getUserName()); // the account the server generated for the buyer
        await(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK); // the pay screen tells its caller
    }

    @Test
    public void coinOrderStaysUnpaidUntilPaidThenTheBalanceGrows() throws Exception {
        YLZFActivity screen = payScreen(0);
        RecyclerView plans = screen.findViewById(R.id.id_fragment_gold_zf_recycler);
        await(() -> plans.getAdapter().getItemCount() == 3);
        assertEquals("0", ((TextView) screen.findViewById(R.id.id_fragment_gold_zf_num)).getText().toString());
        row(plans, 0).performClick();
        OrderCheckDialog check = payInTheChannelWindow(screen, "10.0");

        check.findViewById(R.id.id_dialog_leftBt).performClick(); // 查询 before paying
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        stub.server.markOrderPaid(stub.server.lastOrderId("501"));
        pollOnce();
        TextView balance = screen.findViewById(R.id.id_fragment_gold_zf_num);
        await(() -> "100".contentEquals(balance.getText()));
    }
}
