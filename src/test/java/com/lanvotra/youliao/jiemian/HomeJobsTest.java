/*
 * Robolectric tests of the main screen's video home (the 影片 tab) against a stub server's
 * catalogue. Every test first calls openHome, which builds YLZYActivity with no intent, waits for
 * HomeVideoFragment's feed to hold four items, and keeps the activity and feed in fields. From
 * there a test taps rows, tabs, buttons or banner pages. It then either follows into the started
 * activity or checks the started intent's class and extras. Membership on the server and the
 * PlaySettings dark-zone switch are set before or between taps to show both the non-member and
 * member paths.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.next;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.HomeVideoFragment;
import com.lanvotra.youliao.fragment.HomeVideoFragment3;
import com.lanvotra.youliao.jilei.PlaySettings;
import com.lanvotra.youliao.zidingyi.dialog.NoticeDialog;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import com.lanvotra.youliao.R;

/** The 影片 tab's feeds and the screens its rows and buttons open, against the stub server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** The first video of a home row's two-column grid. */
    private static String firstOfGrid(View row) {
        // Reads the name at position 0 of the grid inside the given home row; that grid is a
        // RecyclerView-style list reached through row.
        return text(row(row.findViewById(R.id.id_item_fragment_video_type_one_glide_gridView), 0), R.id.id_video_list_glide_name);
    }

    /**
     * Both fields are null until openHome sets them, so each test must call it first.
     */
    private YLZYActivity main;
    private RecyclerView feed;

    /** Opens the main screen as the guide pages open it, and waits for its 推荐 feed's rows. */
    private void openHome() throws InterruptedException {
        // Built with no intent extras, the way the guide pages start the main screen.
        main = Robolectric.buildActivity(YLZYActivity.class).setup().get();
        await(() -> find(main.getSupportFragmentManager(), HomeVideoFragment.class) != null);
        feed = find(main.getSupportFragmentManager(), HomeVideoFragment.class).getView().findViewById(R.id.id_fragment_video_recycle);
        await(() -> feed.getAdapter().getItemCount() == 4); // the header and the server's three rows
    }

    @Test
    public void homeShowsTheServersNotice() throws Exception {
        openHome();
        // The notice dialog opens only after the home reply, so the test waits for a NoticeDialog
        // to become the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = notice.findViewById(R.id.id_dialog_notice_message);
        assertEquals("Notice 1", message.getText().toString().trim());
        // a new notice for the dialog shown, as the next home reply sets it, has its address as a link
        ((NoticeDialog) notice).setMessage("See http://example.com/notice");
        // The span search covers the whole text from 0 to its length, and the one address in it
        // gives exactly one URLSpan.
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
        notice.findViewById(R.id.id_dialog_notice_bt).performClick();
        // The dialog's button dismisses it.
        assertFalse(notice.isShowing());
    }

    @Test
    public void changeBatchShowsTheRowsNextVideos() throws Exception {
        openHome();
        // Position 0 is the header, so position 2 is the server's second row.
        assertEquals("Category 2", text(row(feed, 2), R.id.id_item_fragment_video_type_one_glide_typeName));
        assertEquals("Video 27", firstOfGrid(row(feed, 2))); // the index sends the most watched first
        row(feed, 2).findViewById(R.id.id_layout_change_more_change).performClick();
        // The wait compares names rather than item counts, since a batch replaces the grid's
        // videos without necessarily changing how many there are.
        await(() -> "Video 3".equals(firstOfGrid(row(feed, 2)))); // a batch starts from the category's first video
    }

    @Test
    public void moreListsTheRowsVideos() throws Exception {
        openHome();
        row(feed, 2).findViewById(R.id.id_item_fragment_video_type_one_glide_more).performClick();
        YLGDYPActivity more = next(main, YLGDYPActivity.class);
        assertEquals("Category 2", text(more.getWindow().getDecorView(), R.id.id_layout_activity_bar_title1));
        RecyclerView list = more.findViewById(R.id.id_activity_more_video_recycler);
        // A first page of ten videos, with the row's category first video, Video 3, on top.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Video 3", text(row(list, 0), R.id.id_video_list_name));
    }

    @Test
    public void txTabListsItsVideosAndOpensTheTxPlayer() throws Exception {
        openHome();
        TabLayout tabs = main.findViewById(R.id.id_fragment_home_tab);
        // Tab 4 is Category 4, and selecting it brings up HomeVideoFragment3 in place of the feed.
        assertEquals("Category 4", tabs.getTabAt(4).getText().toString());
        tabs.getTabAt(4).select();
        await(() -> find(main.getSupportFragmentManager(), HomeVideoFragment3.class) != null);
        RecyclerView list = find(main.getSupportFragmentManager(), HomeVideoFragment3.class).getView().findViewById(R.id.id_fragment_home_video_recycler);
        await(() -> list.getAdapter().getItemCount() == 1 + 4); // the header and the category's four videos
        // Row 0 is the header, so row 1 is the category's first video. Tapping it starts
        // TXSPBFActivity with that video's id as a string extra.
        row(list, 1).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(TXSPBFActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("6", play.getStringExtra("videoId"));
    }

    @Test
    public void libraryLabelFiltersTheVideos() throws Exception {
        openHome();
        main.findViewById(R.id.id_fragment_search_ware).performClick();
        YLSPKActivity library = next(main, YLSPKActivity.class);
        TabLayout tabs = library.findViewById(R.id.id_activity_ware_tab);
        // The library's label groups arrive from the server. Two tabs means the reply has been
        // bound.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Genre", tabs.getTabAt(0).getText().toString());
        View label = row(library.findViewById(R.id.id_activity_ware_otg), 0).findViewById(R.id.id_item_text_tv);
        assertEquals("Genre 1", ((TextView) label).getText().toString());
        label.performClick();
        RecyclerView videos = library.findViewById(R.id.id_activity_ware_recycler);
        // The wait checks both the count and the first name, because the unfiltered first page
        // also exists while the filter's reply is pending. Genre 1 holds 12 videos, led by Video
        // 34.
        await(() -> videos.getAdapter().getItemCount() == 12 && "Video 34".equals(text(row(videos, 0), R.id.id_video_list_name)));
    }

    @Test
    public void libraryLoadsTheNextPageBelowTheFirst() throws Exception {
        openHome();
        main.findViewById(R.id.id_fragment_search_ware).performClick();
        YLSPKActivity library = next(main, YLSPKActivity.class);
        RecyclerView videos = library.findViewById(R.id.id_activity_ware_recycler);
        await(() -> videos.getAdapter().getItemCount() == 10); // newest first, ten a page
        QRefreshLayout refresh = library.findViewById(R.id.id_activity_ware_refresh);
        // The listener is read from QRefreshLayout's private onLoadListener field and called
        // directly, with no gesture involved.
        ReflectionHelpers.<QRefreshLayout.OnLoadListener>getField(refresh, "onLoadListener").onLoad(); // a pull up at the end
        await(() -> videos.getAdapter().getItemCount() == 20);
        // The second page is appended below the first, so rows 0 to 9 keep the first page (Video
        // 36 down to Video 9), and rows 10 to 19 hold the next ten, starting with Video 33.
        assertEquals("Video 36", text(row(videos, 0), R.id.id_video_list_name));
        assertEquals("Video 9", text(row(videos, 9), R.id.id_video_list_name));
        assertEquals("Video 33", text(row(videos, 10), R.id.id_video_list_name)); // the 11th newest
    }

    @Test
    public void darkZoneAsksANonMemberToPayAndListsForAMember() throws Exception {
        PlaySettings.getInstance().setShowAW(1); // as the launcher sets it from the server's start-up answer
        openHome();
        View button = find(main.getSupportFragmentManager(), HomeVideoFragment.class).getView().findViewById(R.id.id_fragment_video_awIv);
        button.performClick();
        AWActivity zone = next(main, AWActivity.class);
        TextView desc = zone.findViewById(R.id.id_activity_awQXTv);
        // The zone's description arrives from the server, so the test waits for it before checking
        // the pay overlay.
        await(() -> "Zone for members".contentEquals(desc.getText()));
        View overlay = zone.findViewById(R.id.id_activity_awPay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        Intent pay = shadowOf(zone).getNextStartedActivity();
        assertEquals(YLZFActivity.class.getName(), pay.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing "type" extra also fails this check.
        assertEquals(1, pay.getIntExtra("type", 0));

        // After membership is granted, the same home button is tapped again. The new AWActivity
        // reads membership afresh, so the list shows and the overlay is hidden.
        stub.server.setVip("501", 30);
        button.performClick();
        AWActivity member = next(main, AWActivity.class);
        RecyclerView list = member.findViewById(R.id.id_activity_awRecycler);
        await(() -> list.getAdapter().getItemCount() == 1 + 2); // the header and the zone's two groups
        assertEquals(View.GONE, member.findViewById(R.id.id_activity_awPay).getVisibility());
    }

    @Test
    public void bannerOpensItsVideoOrItsLink() throws Exception {
        openHome();
        // The banner view wraps its ViewPager as its first child.
        ViewPager pages = (ViewPager) ((ViewGroup) feed.findViewById(R.id.id_fragment_video_banner)).getChildAt(0);
        pageShowing(pages).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(YLSPBFActivity.class.getName(), play.getComponent().getClassName());
        // The first banner page is type 2, so tapping it opens YLSPBFActivity, not a link.
        assertEquals("5", play.getStringExtra("videoId")); // a type 2 banner carries a video id

        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the page out
        pageShowing(pages).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The second page is a link banner, opened as an ACTION_VIEW intent on a page under the
        // stub server's address.
        assertEquals(stub.server.baseUrl() + "/page/ad-home1", link.getDataString());
    }

    private static View pageShowing(ViewPager pages) {
        // A ViewPager keeps neighbouring pages as children, and the page on screen is the one
        // whose left edge equals the pager's scroll offset. For example, with 480-pixel pages and
        // current item 1, scrollX is 480, and the child whose left edge is 480 is returned.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) return pages.getChildAt(i);
        }
        // This is reached when no child lines up with the scroll offset, such as when the pager
        // has not been laid out after a page change.
        throw new AssertionError("no page showing");
    }
}
