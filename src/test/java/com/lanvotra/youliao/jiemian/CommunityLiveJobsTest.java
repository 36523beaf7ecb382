/*
 * Robolectric tests that drive the community post, search, listing, image viewer and live room
 * screens against a stub server held by a JUnit rule. Each test first seeds coins, membership or
 * config on that server, then builds an activity with the intent extras its caller would pass. It
 * waits with await until the server's reply is bound into the views, and checks the resulting
 * texts, visibilities, dialogs and toasts. The two live-list tests instead start the whole app
 * through mainScreenTab, which points the API at the stub server before the main screen opens. An
 * @After step puts the static app style back so that a style change does not carry into the next
 * test.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.count;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.mainScreen;
import static com.lanvotra.youliao.Screens.mainTabs;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.BlogFragment;
import com.lanvotra.youliao.fragment.BlogTabFragment;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Community posts, listings, the image viewer and live rooms, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLiveJobsTest {
    /**
     * The stub server every test talks to. Calls such as setCoin, setVip and setConfig change what
     * it answers for user 501, so they must come before the screen that asks for that data.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * JUnit runs this after each test, whether it passed or failed, so a test run under app style
     * 2 still leaves style 1 for the one that follows.
     */
    @After
    public void defaultStyle() {
        MyApplication.setAppStyle(1); // the launcher keeps do_init's app_style in a static field
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces any component already in the intent, so an intent taken from
        // getNextStartedActivity can be passed straight in. setup() takes the activity through
        // create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The host name a live list shows at position, bound as the RecyclerView would bind it. */
    private static String host(RecyclerView list, int position) {
        return text(row(list, position), R.id.id_blog_video_name);
    }

    private static String dialogText(int id) {
        // Reads from whichever dialog Robolectric recorded last, so it must be called while the
        // dialog under test is still the newest one.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Starts the app from its launcher, pointed at the stub server through its apiBackup setting, and taps a main tab. */
    private YLZYActivity mainScreenTab(int tab) throws Exception {
        // The address must be stored before initApiBackup reads it, and both steps must run before
        // mainScreen, so the main screen's first requests already go to the stub.
        PrefsManager.setApiBackup(stub.server.baseUrl());
        ((MyApplication) RuntimeEnvironment.getApplication()).initApiBackup();
        YLZYActivity main = mainScreen();
        // tab is a child index in the main tab bar: the callers pass 1 for 有料 and 2 for 直播.
        mainTabs(main).getChildAt(tab).performClick();
        return main;
    }

    private static void select(TabLayout tabs, String title) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Clicking the tab's view mimics a user tap rather than calling select(). Every tab
            // with a matching title is clicked, and a title that matches nothing leaves the
            // selection unchanged.
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
    }

    @Test
    public void postMediaUnlocksWithCoins() throws Exception {
        // The post's unlock price is 10 coins, so a balance of 12 is enough and leaves 2 after the
        // purchase.
        stub.server.setCoin("501", 12);
        YLHLXQActivity post = open(YLHLXQActivity.class, new Intent().putExtra("id", "1")); // as the community list opens a post
        // The unlock dialog opens on its own once the post's reply arrives, so the test waits for
        // it instead of tapping anything.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("金币解锁 10", dialogText(R.id.id_dialog_rightBt));
        // footTxt and goldHintLayout are private fields read by reflection, so renaming them in
        // the activity breaks this test.
        TextView hint = ReflectionHelpers.getField(post, "footTxt");
        assertEquals("10金币解锁或者开通会员观看视频", hint.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_rightBt).performClick();
        await(() -> "购买成功,点击按钮观看!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ((View) ReflectionHelpers.getField(post, "goldHintLayout")).getVisibility());
    }

    @Test
    public void postSearchWantsAKeywordAndListsTheMatches() throws Exception {
        YLSSHLActivity search = open(YLSSHLActivity.class, new Intent()); // the community tab's search bar
        // With the field still empty, the tap only shows a toast.
        search.findViewById(R.id.id_activity_search_searchTv).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.id_activity_search_searchEt)).setText("Tag 3");
        search.findViewById(R.id.id_activity_search_searchTv).performClick();
        // The search screen does not fetch results itself. It passes the keyword as the "title"
        // extra, and the test builds the results screen from that same intent.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("Tag 3", next.getStringExtra("title"));
        YLHLSSJGActivity result = open(YLHLSSJGActivity.class, next);
        RecyclerView list = result.findViewById(R.id.id_activity_search_result_recycler);
        await(() -> count(list) == 2); // Post 3 and Post 8

        // a pull up is stopped by the next page's reply
        QRefreshLayout pull = result.findViewById(R.id.id_activity_search_result_refresh);
        // Setting loading to true before onLoad puts the layout into the state a real pull up
        // would leave. The wait below can then see the private flag go back to false.
        pull.setLoading(true);
        result.onLoad();
        await(() -> !(Boolean) ReflectionHelpers.getField(pull, "loading"));
    }

    @Test
    public void listingContactUnlocksWithCoins() throws Exception {
        // 25 coins covers the listing's contact unlock.
        stub.server.setCoin("501", 25);
        YLLFXQActivity listing = open(YLLFXQActivity.class, new Intent().putExtra("id", "1")); // as the city list opens a listing
        TextView contact = listing.findViewById(R.id.id_activity_loufeng_information);
        await(() -> "联系方式 解锁查看".contentEquals(contact.getText()));
        // The picture count is read before the unlock so it can be compared after the listing is
        // fetched again.
        int pictures = ((ViewPager) listing.findViewById(R.id.id_activity_loufeng_imgs)).getAdapter().getCount();
        contact.performClick();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("金币解锁", dialogText(R.id.id_dialog_rightBt));
        unlock.findViewById(R.id.id_dialog_rightBt).performClick();
        await(() -> "contact-1".contentEquals(contact.getText()));
        // the listing is read again after the unlock, and its pictures replace the ones shown
        assertEquals(pictures, ((ViewPager) listing.findViewById(R.id.id_activity_loufeng_imgs)).getAdapter().getCount());
        // The position label restarts at the first picture. A listing with three pictures, for
        // example, would read "1/3".
        assertEquals("1/" + pictures, ((TextView) listing.findViewById(R.id.id_activity_loufeng_position)).getText().toString());
    }

    @Test
    public void highEndListingShowsTheContactToAMember() throws Exception {
        // With membership set for user 501, the high-end listing shows its contact without a coin
        // unlock.
        stub.server.setVip("501", 30);
        WWXiangQingActivity listing = open(WWXiangQingActivity.class, new Intent().putExtra("id", "7")); // as the high-end list opens it
        TextView contact = listing.findViewById(R.id.id_activity_periphery_information);
        await(() -> "contact-7".contentEquals(contact.getText()));
        assertEquals("Listing 7", ((TextView) listing.findViewById(R.id.id_activity_periphery_name)).getText().toString());
    }

    @Test
    public void listingPictureOpensInTheImageViewer() throws Exception {
        WWXiangQingActivity listing = open(WWXiangQingActivity.class, new Intent().putExtra("id", "8"));
        ViewPager pictures = listing.findViewById(R.id.id_activity_periphery_imgs);
        // Pages are added to the ViewPager only after the listing's reply, so the pager has no
        // child to tap until then.
        await(() -> pictures.getChildCount() > 0);
        pictures.getChildAt(0).findViewById(R.id.id_item_guideImg).performClick();

        YLTPGKActivity viewer = open(YLTPGKActivity.class, shadowOf(listing).getNextStartedActivity());
        // Listing 8 carries two pictures, so the indicator shows one filled dot for the current
        // picture and one hollow dot for the other.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.id_preview_pager)).getAdapter().getCount());
        assertEquals("●○", ((TextView) viewer.findViewById(R.id.id_preview_indicator)).getText().toString());
    }

    @Test
    public void liveListShowsTheRoomsOfEachPlatform() throws Exception {
        YLZYActivity main = mainScreenTab(1); // 有料
        TabLayout pages = main.findViewById(R.id.id_fragment_other_tabLayout);
        // The tabs come from the server, so the test waits until more than the first one exists
        // before picking 直播.
        await(() -> pages.getTabCount() > 1);
        select(pages, "直播");
        await(() -> find(main.getSupportFragmentManager(), BlogFragment.class) != null);
        View blog = find(main.getSupportFragmentManager(), BlogFragment.class).getView();
        RecyclerView rooms = blog.findViewById(R.id.id_fragment_blog_recycler);
        await(() -> count(rooms) == 4); // the first class's Host 1, 4 and 7, and an ad
        assertEquals("Host 1", host(rooms, 0));

        select(blog.findViewById(R.id.id_fragment_blog_tabLayout), "Live 2");
        // The count is already 4 before the switch, so the wait must also see the first host
        // change to Host 2, or it would pass on the old list.
        await(() -> count(rooms) == 4 && "Host 2".equals(host(rooms, 0))); // Host 2, 5 and 8, and an ad
    }

    @Test
    public void liveTabOfAppStyleTwoHasAPagePerPlatform() throws Exception {
        // With app_style 2, main tab 2 becomes one pager page per platform. The @After step undoes
        // the static style this start-up sets.
        stub.server.setConfig("app_style", "2");

        YLZYActivity main = mainScreenTab(2); // 直播
        await(() -> find(main.getSupportFragmentManager(), BlogTabFragment.class) != null);
        TabLayout pages = find(main.getSupportFragmentManager(), BlogTabFragment.class).getView().findViewById(R.id.id_activity_more_blog_tabLayout);
        assertEquals(List.of("SM", "Live 1", "Live 2", "Live 3"), List.of(pages.getTabAt(0).getText().toString(), pages.getTabAt(1).getText().toString(),
                pages.getTabAt(2).getText().toString(), pages.getTabAt(3).getText().toString()));

        select(pages, "Live 3");
        ViewPager pager = find(main.getSupportFragmentManager(), BlogTabFragment.class).getView().findViewById(R.id.id_activity_more_blog_pager);
        // Index 3 is the fourth tab, Live 3, which was selected just above.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        await(() -> page.getView() != null && count(page.getView().findViewById(R.id.id_fragment_blog_more_recycler)) == 1 + 4); // the banner header, Host 3, 6 and 9, and an ad
    }

    @Test
    public void liveRoomByIdPlaysATrialAndOffersMembershipForItsExtras() throws Exception {
        // videoID goes in as an int extra, as a live list item sends it.
        YLSMZBActivity room = open(YLSMZBActivity.class, new Intent().putExtra("videoID", 4)); // as a live list item opens it
        TextView name = room.findViewById(R.id.id_activity_blog_name);
        await(() -> "Host 4".contentEquals(name.getText()));
        assertEquals(View.GONE, room.findViewById(R.id.id_activity_play_vipHintLayout).getVisibility()); // trial left

        // The gift button offers membership to a user who has none.
        room.findViewById(R.id.id_activity_blog_liwu).performClick();
        assertEquals("解锁直播专属权益", dialogText(R.id.id_dialog_title));
    }
}
