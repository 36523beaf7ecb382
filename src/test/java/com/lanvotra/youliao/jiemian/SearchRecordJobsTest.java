/*
 * Tests the AI hub, video search, watch history, purchase records and the video request screen
 * against the stub server. Each test first sets up server or local state, for example coins for
 * account "501" or videos watched through the player, and then opens the screen with Screens.open.
 * It polls with await for the asynchronous result and checks rows with Screens.row and count.
 * Screens.next returns the activity that a tap started, which lets a flow go on to the following
 * screen.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.count;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.keep;
import static com.lanvotra.youliao.Screens.next;
import static com.lanvotra.youliao.Screens.open;
import static com.lanvotra.youliao.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.ShortBuyRecordFragment3;
import com.lanvotra.youliao.fragment.UploadImageFragment;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.model.PostModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The AI hub, video search, watch history, purchase records and the video request a non-member is refused, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SearchRecordJobsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void aiHubShowsTheBalanceAndPricesAndOpensTheRecords() throws Exception {
        // The account is given 40 coins before the hub opens, so the balance the hub fetches is
        // known.
        stub.server.setCoin("501", 40);
        YLAIActivity hub = open(YLAIActivity.class); // the home screen's AI button
        TabLayout tabs = hub.findViewById(R.id.id_activity_ai_tabLayout);
        // Both the four tabs and the image fragment must exist before its price can be read.
        await(() -> tabs.getTabCount() == 4 && find(hub, UploadImageFragment.class) != null);
        assertEquals("AI脱衣", tabs.getTabAt(0).getText().toString());
        assertEquals("视频换脸", tabs.getTabAt(3).getText().toString());
        // The hub stores the fetched balance in PrefsManager, where this assertion reads it.
        assertEquals(40, PrefsManager.getCoin());
        TextView price = find(hub, UploadImageFragment.class).getView().findViewById(R.id.id_tuo_price);
        // The price label of the first AI tab shows the server's price followed by 金币.
        assertEquals("10金币", price.getText().toString());

        ((TextView) hub.findViewById(R.id.id_layout_activity_bar_title2)).performClick(); // 生成记录
        // The title bar's second button must start AiRecordActivity.
        assertEquals(AiRecordActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoSearchWantsAKeywordAndListsTheMatches() throws Exception {
        YLSSYPActivity search = open(YLSSYPActivity.class); // the home screen's search bar
        search.findViewById(R.id.id_activity_search_searchTv).performClick();
        // An empty keyword only shows a toast and starts no activity, as the assert on the next
        // line checks.
        assertEquals("请输入关键词~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.id_activity_search_searchEt)).setText("Video 32");
        search.findViewById(R.id.id_activity_search_searchTv).performClick();
        // next returns the result activity that the search tap started, built from the intent the
        // tap fired.
        YLSSJGActivity result = next(search, YLSSJGActivity.class);
        RecyclerView list = result.findViewById(R.id.id_activity_search_result_recycler);
        // The keyword "Video 32" must match exactly one video; its name is checked in the first
        // row.
        await(() -> count(list) == 1);
        assertEquals("Video 32", ((TextView) row(list, 0).findViewById(R.id.id_item_video_des_name)).getText().toString());
    }

    @Test
    public void watchHistoryListsWatchedVideosAndDeletesTheChecked() throws Exception {
        for (String id : new String[] {"1", "2"}) {
            // Each player opens with a "videoId" extra; waiting for its title means the video's
            // detail has loaded before the next one opens.
            YLSPBFActivity player = open(YLSPBFActivity.class, "videoId", id);
            TextView name = ReflectionHelpers.getField(player, "nameTv");
            await(() -> ("Video " + id).contentEquals(name.getText()));
        }
        YLGKJLActivity history = open(YLGKJLActivity.class);
        RecyclerView list = history.findViewById(R.id.id_activity_record_recycler);
        await(() -> count(list) == 2);

        // Edit mode turns row taps into check marks instead of opening the video.
        history.findViewById(R.id.id_layout_activity_bar_title2).performClick(); // 编辑
        View first = row(list, 0);
        // The second row's name is read before the delete, because it should be the only row left
        // afterwards.
        String kept = ((TextView) row(list, 1).findViewById(R.id.id_item_video_des_name)).getText().toString();
        first.performClick();
        history.findViewById(R.id.id_activity_record_delete).performClick();
        await(() -> count(list) == 1);
        assertEquals(kept, ((TextView) row(list, 0).findViewById(R.id.id_item_video_des_name)).getText().toString());
    }

    @Test
    public void purchaseRecordsListABoughtPost() throws Exception {
        stub.server.setCoin("501", 20);
        // One-slot array that keep fills with the callback's result; the test polls until it is
        // set, then expects true.
        Object[] bought = new Object[1];
        // Account "501" has 20 coins, enough for the unlock of post 3, which should then show up
        // in the purchase records.
        new PostModel().likePost("3", keep(bought)); // the post screen's coin unlock
        await(() -> bought[0] != null);
        assertEquals(true, bought[0]);

        YLGMJLActivity records = open(YLGMJLActivity.class); // Mine's 购买记录
        // The fragment may be attached before its view exists, so the wait checks both.
        await(() -> find(records, ShortBuyRecordFragment3.class) != null && find(records, ShortBuyRecordFragment3.class).getView() != null);
        RecyclerView list = find(records, ShortBuyRecordFragment3.class).getView().findViewById(R.id.id_fragment_short_buy_record_recycler);
        await(() -> count(list) == 1);
    }

    @Test
    public void videoRequestIsRefusedToANonMember() throws Exception {
        YLQPFBActivity refused = open(YLQPFBActivity.class); // the request list's 发布 button
        // Waits for the empty view to hide, i.e. the screen has finished loading, before the title
        // is typed.
        await(() -> refused.findViewById(R.id.id_empty).getVisibility() == View.GONE);
        ((EditText) refused.findViewById(R.id.id_title_et)).setText("Video 5");
        refused.findViewById(R.id.id_public_tv).performClick();
        // Publishing as a non-member opens a hint dialog instead of sending the request; its
        // message is checked.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("此功能仅对会员开放,请您升级会员后再使用此功能",
                ((TextView) hint.findViewById(R.id.id_dialog_message)).getText().toString());
    }
}
