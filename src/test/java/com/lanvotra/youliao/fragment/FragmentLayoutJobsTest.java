/*
 * Each test shows one screen against a stub server that is new for that test, acts on its views as
 * a user would, then uses Screens.await until rows, dialogs or request parameters appear. Await
 * runs the main looper until its condition holds and fails after ten seconds. Fragments are hosted
 * in a bare FragmentActivity; activities are built directly with Robolectric. The stub server
 * records the last parameters sent to each path, and the tests read them to check what a screen
 * asked for. Coins and VIP days are set for user 501, the id the rule sets, before the screen
 * loads.
 */
package com.lanvotra.youliao.fragment;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.jiemian.TXSPBFActivity;
import com.lanvotra.youliao.jiemian.YLAIActivity;
import com.lanvotra.youliao.jiemian.YLQPActivity;
import com.lanvotra.youliao.jiemian.YLQPFBActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.bean.VideoBean;

/** Screens whose layouts hold the rows, tabs and options their code works on: the community feed, high-end listings, AI undress, my requests and the TX player. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLayoutJobsTest {
    /**
     * A new stub server for each test, so coins, VIP days and recorded request parameters set in
     * one test do not carry into the next.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** Shows the fragment as a main-screen tab shows it. */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up as soon as host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is told it is visible, as the main pager tells the tab it shows.
        fragment.setUserVisibleHint(true);
        return activity;
    }

    /** The text of a view in the list's first laid-out row, or null before any row is laid out. */
    private static String firstRow(RecyclerView list, int id) {
        // getChildCount counts laid-out row views, not adapter items, so this stays null until the
        // list has laid out a row; callers wait past that with await.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void communityTabsListTheirPostTypes() throws Exception {
        FragmentActivity activity = host(CommunityFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.id_fragment_community_recycler);
        // Waiting on the first row's title shows both that the data arrived and that the list laid
        // it out.
        await(() -> "Post 11".equals(firstRow(list, R.id.id_item_community_title)));

        ((TabLayout) activity.findViewById(R.id.id_fragment_community_tabLayout)).getTabAt(2).select();
        // Selecting the third tab (index 2) must replace the rows with another post type: the
        // first row reads Post 12 and there are four items.
        await(() -> "Post 12".equals(firstRow(list, R.id.id_item_community_title)));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void highEndListingsFilterByCityAndSortByTab() throws Exception {
        FragmentActivity activity = host(PeripheryFragment.newInstance());
        RecyclerView list = activity.findViewById(R.id.id_fragment_periphery_recycler);
        // Before any city filter is applied, the list holds six listings.
        await(() -> list.getAdapter().getItemCount() == 6);

        activity.findViewById(R.id.id_layout_address).performClick();
        // The address view opens a city dialog; confirming its positive button should cut the list
        // to two and show the city in the address view.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("北京", ((TextView) activity.findViewById(R.id.id_layout_address)).getText().toString());

        ((TabLayout) activity.findViewById(R.id.id_fragment_periphery_tabLayout)).getTabAt(1).select();
        // Tab 1 must send type 2 to the listing endpoint. The same request must still carry the
        // city chosen earlier, so the tab's sort and the city filter go out together.
        await(() -> "2".equals(stub.server.lastParams("/api/beauty/high_beauty_list").get("type")));
        assertEquals("北京", stub.server.lastParams("/api/beauty/high_beauty_list").get("city"));
    }

    /** Opens the AI screen on its first tab, AI undress. */
    private UploadImageFragment undress() throws Exception {
        YLAIActivity ai = Robolectric.buildActivity(YLAIActivity.class).setup().get();
        // find returns only fragments whose view exists, at any nesting depth, so this waits until
        // the pager has made the first tab's fragment.
        await(() -> find(ai, UploadImageFragment.class) != null && find(ai, UploadImageFragment.class).getView() != null);
        return find(ai, UploadImageFragment.class);
    }

    @Test
    public void undressUploadsTheOptionPicked() throws Exception {
        // The user gets 100 coins before the AI screen loads.
        stub.server.setCoin("501", 100);
        UploadImageFragment undress = undress();
        // Request code 1000 with RESULT_OK hands the fragment a gallery picture, as the picker
        // returns it, so an image is in place before confirming.
        undress.onActivityResult(1000, Activity.RESULT_OK, picked());

        undress.getView().findViewById(R.id.id_tuo_radio3).performClick();
        undress.getView().findViewById(R.id.id_tuo_confirm).performClick();
        // The third radio option must be sent as aitype 2.
        await(() -> stub.server.lastParams("/api/ai/create_image_auto") != null);
        assertEquals("2", stub.server.lastParams("/api/ai/create_image_auto").get("aitype"));
    }

    @Test
    public void myRequestsShowAnEndedRequest() throws Exception {
        // The user gets thirty VIP days before the publish screen runs its member check.
        stub.server.setVip("501", 30);
        YLQPFBActivity publish = Robolectric.buildActivity(YLQPFBActivity.class).setup().get();
        ((TextView) publish.findViewById(R.id.id_title_et)).setText("Video 1");
        await(() -> publish.findViewById(R.id.id_empty).getVisibility() == View.GONE); // the member check has answered
        // Publishing waits for this toast, which shows that the request titled Video 1 was sent.
        publish.findViewById(R.id.id_public_tv).performClick();
        await(() -> "需求发布成功~敬请期待".equals(ShadowToast.getTextOfLatestToast()));

        YLQPActivity requests = Robolectric.buildActivity(YLQPActivity.class).setup().get();
        AskingFinishFragment ended = null;
        // The ended-requests fragment is found by scanning the manager. Its view's parent is the
        // ViewPager that holds the request lists, and moving it to item 1 shows this fragment.
        for (Fragment f : requests.getSupportFragmentManager().getFragments()) if (f instanceof AskingFinishFragment) ended = (AskingFinishFragment) f;
        ((ViewPager) ended.getView().getParent()).setCurrentItem(1);
        RecyclerView list = ended.getView().findViewById(R.id.id_fragment_asking_recycler);
        // The request just published must appear here, with Video 1 in the first row.
        await(() -> "Video 1".equals(firstRow(list, R.id.id_item_asking_finish_name)));
    }

    /** The name shown by the first laid-out recommendation row below the player's header, or null. */
    private static String recommendation(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_item_video_des_name);
            // Rows with no name view, or with an empty name, are skipped, so the first row with a
            // filled name is the one returned.
            if (name != null && name.length() > 0) return name.getText().toString();
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone of the usual size: the list under the player has room for its rows
    public void txPlayerListsItsRecommendations() throws Exception {
        // The player reads videoId from its intent; video 1 is opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TXSPBFActivity.class).putExtra("videoId", "1");
        TXSPBFActivity player = Robolectric.buildActivity(TXSPBFActivity.class, intent).setup().get();
        RecyclerView list = player.findViewById(R.id.id_activity_play_recycler);
        // Waits for a laid-out row that has a name; the stub's recommendation names are expected
        // to start with Video.
        await(() -> recommendation(list) != null);
        assertTrue(recommendation(list).startsWith("Video "));
    }

    @Test
    public void txPlayerReloadsTheVideoPickedFromItsList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TXSPBFActivity.class).putExtra("videoId", "1");
        TXSPBFActivity player = Robolectric.buildActivity(TXSPBFActivity.class, intent).setup().get();
        // nameTv is private and is read by reflection; it holds the title the player shows for its
        // current video.
        TextView name = ReflectionHelpers.getField(player, "nameTv");
        await(() -> "Video 1".contentEquals(name.getText()));
        VideoBean picked = new VideoBean();
        picked.setId("2");
        // A bean carrying only id 2 must make the player load video 2 and change its title.
        player.onItemClick(picked);
        await(() -> "Video 2".contentEquals(name.getText()));
        player.onDone(); // as when the user has just become a member
        View loading = player.findViewById(R.id.id_empty);
        await(() -> loading.getVisibility() == View.GONE);
        // After onDone's reload has finished and the loading view is gone, the title must still be
        // Video 2, not the intent's video 1.
        assertEquals("Video 2", name.getText().toString());
    }
}
