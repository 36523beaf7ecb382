/*
 * Exercises the short-video part of the app against the stub server: a non-member's trial
 * allowance in the feed, favouriting, following, the author page, the full-screen pager and the
 * problem report. shortTab builds the main screen, waits until the feed fragment has items and
 * then taps the 抖阴 tab. playing waits until the first feed page holds the player and returns that
 * page's view holder. swipeUp drags the feed by a series of synthetic touch events. Tests that are
 * not about the trial make account "501" a VIP first, so the daily trial count does not limit
 * playback.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.mainTabs;
import static com.lanvotra.youliao.Screens.next;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.adapter.TikTokPagerAdapter;
import com.lanvotra.youliao.adapter.VideoAdapter;
import com.lanvotra.youliao.fragment.ShortRecommendFragment;
import com.lanvotra.youliao.fragment.ShortRecommendFragment2;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The short-video tab's feed, following list, author page and full-screen pager, and the player's problem report. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {
    /**
     * Index of the 抖阴 tab among the main screen's bottom tab views.
     */
    private static final int SHORT_TAB = 3;
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** The main screen once the short-video feed has loaded, after a tap on its 抖阴 tab. */
    private static YLZYActivity shortTab() throws InterruptedException {
        YLZYActivity main = Robolectric.buildActivity(YLZYActivity.class).setup().get();
        // Waits until the feed fragment exists and its adapter has at least one short; only then
        // is the tab tapped.
        await(() -> find(main, ShortRecommendFragment2.class) != null && feed(main).getAdapter().getItemCount() > 0);
        mainTabs(main).getChildAt(SHORT_TAB).performClick();
        return main;
    }

    /**
     * The feed's RecyclerView inside ShortRecommendFragment2; it throws if that fragment is
     * missing or has no view.
     */
    private static RecyclerView feed(YLZYActivity main) {
        return find(main, ShortRecommendFragment2.class).getView().findViewById(R.id.id_fragment_short_recommend_recycler);
    }

    /** The feed's first page once the player sits in it. */
    private static VideoAdapter.VideoViewHolder playing(YLZYActivity main) throws InterruptedException {
        RecyclerView feed = feed(main);
        // A page is playing once its container has a child, the player view; the holder is taken
        // from the page view's tag.
        await(() -> feed.getChildCount() > 0 && ((ViewGroup) feed.getChildAt(0).findViewById(R.id.container)).getChildCount() > 0);
        return (VideoAdapter.VideoViewHolder) feed.getChildAt(0).getTag();
    }

    /** A finger drags the feed up until the shown short has left it, and stops before it lets go. */
    private static void swipeUp(RecyclerView feed) {
        // The finger starts at the horizontal middle and one pixel above the feed's bottom edge;
        // slop is the distance a touch must travel before it counts as a drag.
        int x = feed.getWidth() / 2, y = feed.getHeight() - 1, slop = ViewConfiguration.get(feed.getContext()).getScaledTouchSlop();
        // Drag distance past the slop and past the first page's bottom, e.g. slop 8 and bottom 800
        // give end 809, so that page has fully left the screen.
        int end = slop + feed.getChildAt(0).getBottom() + 1;
        long t = SystemClock.uptimeMillis();
        // Each entry is {ms after down, action, pixels moved up}: down, a move just past the slop,
        // a move to end, then a full second held at end before the finger lifts.
        int[][] moves = {{0, MotionEvent.ACTION_DOWN, 0}, {100, MotionEvent.ACTION_MOVE, slop + 1},
                {200, MotionEvent.ACTION_MOVE, end}, {1200, MotionEvent.ACTION_MOVE, end}, {1200, MotionEvent.ACTION_UP, end}};
        // Every event shares the down time t and moves the finger up by subtracting the offset
        // from y.
        for (int[] m : moves) feed.dispatchTouchEvent(MotionEvent.obtain(t, t + m[0], m[1], x, y - m[2], 0));
    }

    @Test
    public void problemReportNeedsATypeAndReachesTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLSPBFActivity.class).putExtra("videoId", "1");
        YLSPBFActivity player = Robolectric.buildActivity(YLSPBFActivity.class, intent).setup().get();
        TextView title = ReflectionHelpers.getField(player, "nameTv");
        await(() -> "Video 1".contentEquals(title.getText()));
        // The player's second title-bar button opens the problem report screen.
        player.findViewById(R.id.id_layout_activity_bar_title2).performClick();
        QuestionActivity question = next(player, QuestionActivity.class);
        RecyclerView types = question.findViewById(R.id.id_question_recycler);
        await(() -> types.getAdapter().getItemCount() == 3); // Cannot play, Blurry, Other

        // Submitting with no type selected is refused with a toast.
        question.findViewById(R.id.id_question_sub).performClick();
        assertEquals("请选择问题类型~", ShadowToast.getTextOfLatestToast());
        // Row 1 picks a type; the second submit is accepted and the screen finishes.
        row(types, 1).findViewById(R.id.id_item_text_tv).performClick();
        question.findViewById(R.id.id_question_sub).performClick();
        await(question::isFinishing);
        assertEquals("谢谢您的反馈~我们会尽快处理!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedPlaysANonMemberTheAllowanceThenShowsTheMemberHint() throws Exception {
        // With an allowance of 0, negating the remaining count gives the plays already counted,
        // e.g. -3 becomes 3.
        int counted = -NumberUtils.getRemainingCount(0); // trial plays this process counted before
        // The allowance is set two above the plays already counted, e.g. 3 counted plus 2 gives 5,
        // leaving exactly two plays.
        stub.server.setConfig("trial_short", String.valueOf(counted + 2)); // the allowance leaves two plays
        YLZYActivity main = shortTab();
        RecyclerView feed = feed(main);
        TextView tries = main.findViewById(R.id.id_fragment_short_recommend_tryTimeTv);
        View hint = main.findViewById(R.id.id_fragment_short_recommend_vipHintLayout);
        VideoAdapter.VideoViewHolder first = playing(main);
        assertEquals("今日抖阴可试看次数：2", tries.getText().toString());

        // The first swipe plays Short 2 and uses one of the two trial plays.
        swipeUp(feed);
        await(() -> "今日抖阴可试看次数：1".contentEquals(tries.getText()));
        // The first page's container is empty, so the player was moved to the next page rather
        // than copied.
        assertEquals(0, first.container.getChildCount()); // the player moved on to Short 2
        // The second swipe reaches Short 3 with no plays left, so the hint shows and no player is
        // attached.
        swipeUp(feed);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("已用完", text(hint, R.id.id_fragment_short_recommend_play_txt));
        VideoAdapter.VideoViewHolder third = (VideoAdapter.VideoViewHolder) feed.getChildAt(0).getTag();
        assertEquals("Short 3", text(third.itemView, R.id.id_item_tik_tok_contentTv));
        assertEquals(0, third.container.getChildCount());
    }

    @Test
    public void feedFavouritesThePlayingVideo() throws Exception {
        // Makes account "501" a VIP, so the feed plays without the trial check.
        stub.server.setVip("501", 30); // plays without the daily trial count
        VideoAdapter.VideoViewHolder page = playing(shortTab());
        assertEquals("Short 1", text(page.itemView, R.id.id_item_tik_tok_contentTv));
        // scIv is the favourite button; its label turns to 已收藏 once the server has accepted the
        // favourite.
        page.scIv.performClick();
        await(() -> "已收藏".contentEquals(page.scTv.getText()));
    }

    @Test
    public void feedFollowIsListedOnTheFollowingTabUntilCancelled() throws Exception {
        stub.server.setVip("501", 30);
        YLZYActivity main = shortTab();
        VideoAdapter.VideoViewHolder page = playing(main);
        // likeIv follows the author of the shown short; the label and a toast confirm it.
        page.likeIv.performClick();
        await(() -> "已关注".contentEquals(page.likeTv.getText()));
        assertEquals("已加入关注列表", ShadowToast.getTextOfLatestToast());

        TabLayout tabs = main.findViewById(R.id.id_fragment_short_tabLayout);
        // Tab 2 of the short-video tabs is the following list.
        tabs.getTabAt(2).select();
        ShortRecommendFragment following = find(main, ShortRecommendFragment.class);
        RecyclerView list = following.getView().findViewById(R.id.id_fragment_short_recommend2_recycler);
        await(() -> list.getAdapter().getItemCount() == 2); // the banner header and Author 1
        View author = row(list, 1);
        assertEquals("Author 1", text(author, R.id.id_fragment_attention_name));
        assertEquals("11粉丝", text(author, R.id.id_fragment_attention_fans));

        // Cancelling the follow only shows a toast; the row count is checked after the tab has
        // been reloaded.
        author.findViewById(R.id.id_fragment_attention_cancel).performClick();
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select(); // the tab reloads from the server each time it shows
        // Only the banner header is left once Author 1 is unfollowed.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void authorPageShowsTheAuthorsVideosAndFollows() throws Exception {
        // userId "2" opens Author 2's page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLDSPZZActivity.class).putExtra("userId", "2");
        YLDSPZZActivity author = Robolectric.buildActivity(YLDSPZZActivity.class, intent).setup().get();
        TextView fans = author.findViewById(R.id.id_activity_author_fans);
        await(() -> "20粉丝".contentEquals(fans.getText()));
        assertEquals("Author 2", text(author.getWindow().getDecorView(), R.id.id_activity_author_name));
        RecyclerView videos = author.findViewById(R.id.id_activity_short_author_recycler);
        // The count is read right after the fans label has loaded.
        assertEquals(6, videos.getAdapter().getItemCount()); // Short 2, 6, 10, 14, 18 and 22

        TextView follow = author.findViewById(R.id.id_activity_author_attention);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        await(() -> "取消关注".contentEquals(follow.getText()));
        // A second page for the same author is built from the same intent; its fan count must be
        // one higher, 21, showing the server kept the follow.
        YLDSPZZActivity again = Robolectric.buildActivity(YLDSPZZActivity.class, intent).setup().get();
        TextView fansAgain = again.findViewById(R.id.id_activity_author_fans);
        await(() -> "21粉丝".contentEquals(fansAgain.getText()));
    }

    @Test
    public void pagerOpensAtTheTappedVideoOfTheAuthor() throws Exception {
        stub.server.setVip("501", 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLDSPZZActivity.class).putExtra("userId", "1");
        YLDSPZZActivity author = Robolectric.buildActivity(YLDSPZZActivity.class, intent).setup().get();
        RecyclerView videos = author.findViewById(R.id.id_activity_short_author_recycler);
        // Author 1's page lists six shorts; row 2 is the third.
        await(() -> videos.getAdapter().getItemCount() == 6);
        row(videos, 2).performClick();

        YLDSPBFActivity pager = next(author, YLDSPBFActivity.class);
        // scTv is set once the pager has bound its shown page, so the page views can be inspected.
        await(() -> pager.scTv != null);
        ViewGroup pages = pager.findViewById(R.id.id_activity_tiktok_pager);
        TikTokPagerAdapter.TikTokViewHolder shown = null;
        View shownPage = null, nextPage = null;
        // The pager's child order is not its page order, so each child's holder is found by its
        // mPosition: 2 is the tapped video and 3 the next one.
        for (int i = 0; i < pages.getChildCount(); i++) {
            TikTokPagerAdapter.TikTokViewHolder holder = (TikTokPagerAdapter.TikTokViewHolder) pages.getChildAt(i).getTag();
            if (holder.mPosition == 2) { shown = holder; shownPage = pages.getChildAt(i); }
            if (holder.mPosition == 3) nextPage = pages.getChildAt(i);
        }
        assertEquals("Short 9", shown.contentTv.getText().toString()); // Author 1's third video
        // the pager's height changed once the trial bars went: the next page still starts below the shown one
        assertEquals(shownPage.getY() + pages.getHeight(), nextPage.getY(), 0f);
        TextView favourite = shown.scTv;
        // Favouriting works from inside the pager as well as from the feed.
        shown.scIv.performClick();
        await(() -> "已收藏".contentEquals(favourite.getText()));
    }
}
