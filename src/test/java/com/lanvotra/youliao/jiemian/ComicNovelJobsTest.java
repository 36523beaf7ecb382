/*
 * These tests cover the comic and novel pages of the 有料 tab, their search and history screens, and
 * the member checks of the comic reader and the audio player, all against the stub server. Helpers
 * reach the pages the way a user does: otherPage taps the main tab and then a titled sub-tab,
 * readComic and listen open a detail screen and tap a chapter, and load taps a player button and
 * reports whether playback began preparing. Member access is changed during a test with
 * stub.server.setVip, after which the screens are reopened or reloaded to show the new access.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.items;
import static com.lanvotra.youliao.Screens.mainTabs;
import static com.lanvotra.youliao.Screens.next;
import static com.lanvotra.youliao.Screens.open;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.bofangqi.java.player.BaseVideoView;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.fragment.CartoonFragment2;
import com.lanvotra.youliao.fragment.NovelTextFragment;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The comic and novel pages of the 有料 tab, their lists, searches, histories and the members' gates of the comic reader and the audio player. */
@RunWith(RobolectricTestRunner.class)
public class ComicNovelJobsTest {
    /**
     * Index of the 有料 tab among the main tab bar's children.
     */
    private static final int OTHER_TAB = 1;
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** The page of the 有料 tab with this title, reached by taps from the main screen. */
    private static <T extends Fragment> T otherPage(String title, Class<T> type) throws InterruptedException {
        YLZYActivity main = Robolectric.buildActivity(YLZYActivity.class).setup().get();
        mainTabs(main).getChildAt(OTHER_TAB).performClick();
        TabLayout tabs = main.findViewById(R.id.id_fragment_other_tabLayout);
        // The sub-tabs come from the server, so the titles can be matched only after at least one
        // tab exists.
        await(() -> tabs.getTabCount() > 0);
        // contentEquals compares the CharSequence label without converting it; if no title
        // matches, nothing is selected and the await below waits until it gives up.
        for (int i = 0; i < tabs.getTabCount(); i++) if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        // Selecting a tab adds its page asynchronously, so the page is looked up again once it
        // exists.
        await(() -> find(main, type) != null);
        return find(main, type);
    }

    /** The comic page's list once its categories have loaded. */
    private static RecyclerView comicHome() throws InterruptedException {
        RecyclerView list = otherPage("漫画", CartoonFragment2.class).getView().findViewById(R.id.id_fragment_cartoon_recycler);
        await(() -> list.getAdapter().getItemCount() == 3); // the header and two categories
        return list;
    }

    @Test
    public void comicHomeListsEachCategoryWithItsComics() throws Exception {
        // Row 0 is the header, so row 1 is the first category.
        View first = row(comicHome(), 1);
        assertEquals("Comic Category 1", text(first, R.id.id_cartoon_name));
        RecyclerView comics = first.findViewById(R.id.id_cartoon_recycler);
        assertEquals(4, comics.getAdapter().getItemCount()); // Comic 1, 3, 5 and 7
        // Row 1 of the nested list is that category's second comic.
        assertEquals("Comic 3", text(row(comics, 1), R.id.id_item_fragment_cartoon_name));
    }

    @Test
    public void comicMoreListShowsTheCategorysComics() throws Exception {
        RecyclerView home = comicHome();
        // Row 2 is the second category, and its more control opens that category's full list.
        row(home, 2).findViewById(R.id.id_more).performClick();
        // The list's context is the main activity that started the more screen.
        YLMHGDActivity more = next((Activity) home.getContext(), YLMHGDActivity.class);
        await(() -> items(more, R.id.id_activity_more_mh_recycler) == 5); // the header and Comic 2, 4, 6 and 8
        assertEquals("Comic Category 2", text(more.getWindow().getDecorView(), R.id.id_layout_activity_bar_title1));
        assertEquals("Comic 4", text(row(more.findViewById(R.id.id_activity_more_mh_recycler), 2), R.id.id_item_fragment_cartoon_name));
    }

    /** Opens the reader on the chapter at index of the comic's detail, as a tap on the chapter does. */
    private static YLMHGKActivity readComic(String id, int index) throws InterruptedException {
        YLMHXQActivity detail = open(YLMHXQActivity.class, "id", id);
        RecyclerView chapters = detail.findViewById(R.id.id_activity_cartoon_des_zjList);
        // Three chapters are listed before index is used to pick one.
        await(() -> chapters.getAdapter().getItemCount() == 3);
        row(chapters, index).performClick();
        return next(detail, YLMHGKActivity.class);
    }

    @Test
    public void comicReaderLocksAMembersChapterUntilTheUserIsAMember() throws Exception {
        // Index 1 is the second chapter of comic 2, which is members only, so it opens as a trial
        // and shows 第2话.
        YLMHGKActivity reader = readComic("2", 1);
        await(() -> items(reader, R.id.id_activity_watch_recycler) == 3); // the chapter's pages
        assertEquals(View.VISIBLE, reader.findViewById(R.id.id_activity_watch_watchIngTv).getVisibility()); // a trial of a members' chapter
        // The next-chapter button is refused with a choice dialog, and the title stays on 第2话.
        reader.findViewById(R.id.id_activity_watch_downLayout).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof MyChooseDialog && refused.isShowing()); // 此内容为会员专享
        TextView title = reader.findViewById(R.id.id_layout_activity_bar_title1);
        assertEquals("第2话", title.getText().toString());

        // With VIP set, the reopened reader shows no trial hint and its next button moves on to
        // 第3话.
        stub.server.setVip("501", 30);
        YLMHGKActivity member = readComic("2", 1);
        await(() -> items(member, R.id.id_activity_watch_recycler) == 3);
        assertEquals(View.GONE, member.findViewById(R.id.id_activity_watch_watchIngTv).getVisibility());
        member.findViewById(R.id.id_activity_watch_downLayout).performClick();
        assertEquals("第3话", ((TextView) member.findViewById(R.id.id_layout_activity_bar_title1)).getText().toString());
    }

    @Test
    public void comicSearchNeedsAWordAndFindsTheComicsTagged() throws Exception {
        YLSSMHActivity search = open(YLSSMHActivity.class);
        // An empty search word only shows this toast and starts no result screen.
        search.findViewById(R.id.id_activity_search_searchTv).performClick();
        assertEquals("请输入漫画名字或类型", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.id_activity_search_searchEt)).setText("Tag 2");
        search.findViewById(R.id.id_activity_search_searchTv).performClick();

        YLSSMHJGActivity result = next(search, YLSSMHJGActivity.class);
        RecyclerView list = result.findViewById(R.id.id_activity_search_result_recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Tag 2 matches two comics; row 1 is the second of them.
        assertEquals("Comic 7", text(row(list, 1), R.id.id_item_fragment_cartoon_name)); // Comic 2 and Comic 7
    }

    @Test
    public void comicReaderShowsOnlyTheLastChapterAskedFor() throws Exception {
        YLMHGKActivity reader = readComic("3", 0);
        await(() -> items(reader, R.id.id_activity_watch_recycler) == 3);
        View next = reader.findViewById(R.id.id_activity_watch_downLayout);
        next.performClick();
        // Two taps from the first chapter ask for the second and then the third chapter, and only
        // the last one asked for may be shown.
        next.performClick(); // before the second chapter's pages have come
        View loading = reader.findViewById(R.id.id_empty);
        await(() -> loading.getVisibility() == View.GONE);
        // Keeps running the main looper for 500 ms of real time so that a second-chapter reply
        // arriving late is handled, and so that the check below would see it replace the third
        // chapter.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle(); // lets a late answer for the second chapter in
        }
        assertEquals(3, items(reader, R.id.id_activity_watch_recycler));
        // Starting from chapter index 0, two next taps end on 第3话.
        assertEquals("第3话", ((TextView) reader.findViewById(R.id.id_layout_activity_bar_title1)).getText().toString());
    }

    @Test
    public void comicHistoryListsTheComicRead() throws Exception {
        YLMHGKActivity reader = readComic("3", 0);
        View loading = reader.findViewById(R.id.id_empty);
        // Waiting for the loading view to hide means the chapter loaded, so the visit has been
        // recorded before the history is opened.
        await(() -> loading.getVisibility() == View.GONE);
        YLMHJLActivity history = open(YLMHJLActivity.class);
        await(() -> items(history, R.id.id_cartoon_record_recycler) == 1);
        assertEquals("Comic 3", text(row(history.findViewById(R.id.id_cartoon_record_recycler), 0), R.id.id_item_fragment_cartoon_name));
    }

    @Test
    public void novelHomeListsEachCategoryWithItsNovels() throws Exception {
        NovelTextFragment home = otherPage("小说", NovelTextFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.id_fragment_novel_text_recycler);
        await(() -> list.getAdapter().getItemCount() == 3); // the header and two categories
        View second = row(list, 2);
        assertEquals("Novel Category 2", text(second, R.id.id_novel_name));
        // The second category holds two novels.
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.id_novel_recycler)).getAdapter().getItemCount()); // Novel 2 and 4
    }

    @Test
    public void novelSearchFindsTheNovelByName() throws Exception {
        // Type 1 searches text novels.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLSSXSActivity.class).putExtra("type", 1);
        YLSSXSActivity search = Robolectric.buildActivity(YLSSXSActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.id_activity_search_searchEt)).setText("Novel 4");
        search.findViewById(R.id.id_activity_search_searchTv).performClick();

        YLSSXSJGActivity result = next(search, YLSSXSJGActivity.class);
        RecyclerView list = result.findViewById(R.id.id_activity_search_result_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Novel 4", text(row(list, 0), R.id.id_item_novel_sounds_name));
    }

    @Test
    public void novelHistoryListsTheNovelRead() throws Exception {
        YLXSXQActivity detail = open(YLXSXQActivity.class, "id", "3");
        RecyclerView chapters = detail.findViewById(R.id.id_activity_novel_des_zjList);
        await(() -> chapters.getAdapter().getItemCount() == 3);
        row(chapters, 0).performClick();
        YLWZXSGKActivity reader = next(detail, YLWZXSGKActivity.class);
        TextView chapter = reader.findViewById(R.id.id_activity_text_tv);
        // The chapter text starts with the novel's name and chapter, showing that the reader
        // loaded this chapter before history is opened.
        await(() -> chapter.getText().toString().startsWith("Novel 3 第1章"));

        // Type 1 opens the text-novel history.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLXSJLActivity.class).putExtra("type", 1);
        YLXSJLActivity history = Robolectric.buildActivity(YLXSJLActivity.class, intent).setup().get();
        await(() -> items(history, R.id.id_txt_record_recycler) == 1);
        assertEquals("Novel 3", text(row(history.findViewById(R.id.id_txt_record_recycler), 0), R.id.id_item_novel_sounds_name));
    }

    /** Opens the audio player on the chapter at index of the audio book's detail, as a tap on the chapter does. */
    private static YLDTSTActivity listen(String id, int index) throws InterruptedException {
        // Type 2 opens the detail as an audio book, so a chapter tap opens the audio player.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLXSXQActivity.class).putExtra("id", id).putExtra("type", 2);
        YLXSXQActivity detail = Robolectric.buildActivity(YLXSXQActivity.class, intent).setup().get();
        RecyclerView chapters = detail.findViewById(R.id.id_activity_novel_des_zjList);
        await(() -> chapters.getAdapter().getItemCount() == 3);
        row(chapters, index).performClick();
        return next(detail, YLDTSTActivity.class);
    }

    /** Taps the player's button, waits for the chapter it loads and says whether the player started on it. */
    private static boolean load(YLDTSTActivity player, int button, List<Integer> states) throws InterruptedException {
        // Clearing the list means the check below sees only the states reached during this load.
        states.clear();
        player.findViewById(button).performClick();
        // The loading view hides once the chapter's answer has been handled, whether it was played
        // or refused.
        await(() -> player.findViewById(R.id.id_empty).getVisibility() == View.GONE);
        // STATE_PREPARING appears only when the player began playing the chapter, so false means
        // it was refused.
        return states.contains(VideoView.STATE_PREPARING);
    }

    @Test
    public void audioPlayerPlaysAMembersChapterAsATrialThenRefusesItUntilTheUserIsAMember() throws Exception {
        YLDTSTActivity player = listen("6", 0); // a members' audio book; its first chapter is free
        List<Integer> states = new ArrayList<>();
        ((VideoView) player.findViewById(R.id.id_video)).addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                states.add(state);
            }
        });
        View trialHint = player.findViewById(R.id.id_hint_watchIngTv), vipHint = player.findViewById(R.id.id_hint_vipLayout);
        // The free first chapter plays to the end without the trial hint.
        await(() -> states.contains(VideoView.STATE_PLAYBACK_COMPLETED));
        assertEquals(View.GONE, trialHint.getVisibility());

        // Each pass uses one trial on the second chapter and then returns to the free first
        // chapter; after three passes the day's trials are used up.
        for (int trial = 0; trial < 3; trial++) { // the day's three trials play the second chapter with the trial hint
            assertTrue(load(player, R.id.iv_next, states));
            assertEquals(View.VISIBLE, trialHint.getVisibility());
            assertTrue(load(player, R.id.iv_up, states));
        }
        // The fourth attempt is refused: playback never starts, and the VIP hint replaces the
        // trial hint.
        assertFalse(load(player, R.id.iv_next, states));
        assertEquals(View.VISIBLE, vipHint.getVisibility());
        assertEquals(View.GONE, trialHint.getVisibility());
        player.findViewById(R.id.id_activity_play_goPay).performClick();
        Intent pay = shadowOf(player).getNextStartedActivity();
        assertEquals(YLZFActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen opens with type 1.
        assertEquals(1, pay.getIntExtra("type", 0)); // the VIP plans

        stub.server.setVip("501", 30);
        assertTrue(load(player, R.id.iv_next, states)); // the third chapter, also members only
        await(() -> states.contains(VideoView.STATE_PLAYBACK_COMPLETED));
        assertEquals(View.GONE, trialHint.getVisibility());
        // As a member the chapter plays fully, with neither the trial hint nor the VIP hint shown.
        assertEquals(View.GONE, vipHint.getVisibility());
    }
}
