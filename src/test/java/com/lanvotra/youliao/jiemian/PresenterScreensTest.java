/*
 * Checks that several content screens load and show what the stub server returns: the task centre,
 * novel category and detail, group detail, post history and the bookshelf. Screens.open builds an
 * activity from its class and key/value extras. Loading is asynchronous, so each check polls with
 * await and then asserts. Server state is set beforehand, either through stub.server (a completed
 * task) or through earlier taps on another screen (a viewed post, a comic put on the shelf), and
 * later screens read that state back.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.items;
import static com.lanvotra.youliao.Screens.open;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.CartoonFragment;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.lanvotra.youliao.R;

/** Screens whose presenter or model was missing show what the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class PresenterScreensTest {
    /**
     * Number of tasks the stub server lists; every task list also has one header row, so counts
     * are 1 + TASKS.
     */
    private static final int TASKS = 2;
    @Rule
    public final StubServerRule stub = new StubServerRule();

    @Test
    public void taskCentreListsTasksAndGrantsVipForADoneTask() throws Exception {
        // Marks task "1" as done for account "501" on the server, so that its 领取 reward can be
        // granted.
        stub.server.completeTask("501", "1");
        YLRWActivity activity = open(YLRWActivity.class);
        await(() -> items(activity, R.id.id_task_recycler) == 1 + TASKS);
        assertEquals(1 + TASKS, items(activity, R.id.id_task_recycler)); // header and the tasks
        // Row 0 is the header, so row 1 is the first task.
        row(activity.findViewById(R.id.id_task_recycler), 1).findViewById(R.id.id_getVipTv).performClick(); // the first task's 领取
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_dialog_getVipEt)).setText("tester01");
        dialog.findViewById(R.id.id_dialog_getVipBt).performClick();
        await(() -> "会员已发放至您的账户~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("会员已发放至您的账户~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void novelCategoryListsItsNovels() throws Exception {
        // Extras come in key/value pairs: the category id "1" and its display name.
        YLWZXSGDActivity activity = open(YLWZXSGDActivity.class, "id", "1", "name", "Novel Category 1");
        await(() -> items(activity, R.id.id_activity_txt_novel_more_recycler) == 3);
        assertEquals(3, items(activity, R.id.id_activity_txt_novel_more_recycler)); // header, Novel 1 and Novel 3
    }

    @Test
    public void novelDetailShowsTheNovelAndPutsItOnTheShelf() throws Exception {
        // Id "1" should load "Novel 1"; the name TextView is polled until the detail arrives.
        YLXSXQActivity activity = open(YLXSXQActivity.class, "id", "1");
        TextView name = activity.findViewById(R.id.id_activity_novel_des_nameTv);
        await(() -> "Novel 1".contentEquals(name.getText()));
        assertEquals("Novel 1", name.getText().toString());
        TextView shelf = activity.findViewById(R.id.id_activity_cartoon_des_addSJTv);
        // The shelf button toggles: the first tap adds the novel, and its label turns to 移出书架 once
        // the server has answered.
        activity.findViewById(R.id.id_activity_novel_des_addSJ).performClick();
        await(() -> "移出书架".contentEquals(shelf.getText()));
        assertEquals("移出书架", shelf.getText().toString());

        // a second tap takes it off the shelf again
        activity.findViewById(R.id.id_activity_novel_des_addSJ).performClick();
        await(() -> "加入书架".contentEquals(shelf.getText()));
        assertEquals("加入书架", shelf.getText().toString());
        // The toast confirms the removal, on top of the label switching back to 加入书架.
        assertEquals("成功移出书架", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryDetailShowsItsHeader() throws Exception {
        // Group id "1" should fill the header name with "Group 1".
        YLJGXQActivity activity = open(YLJGXQActivity.class, "id", "1");
        TextView name = activity.findViewById(R.id.id_activity_otg_des_name);
        await(() -> "Group 1".contentEquals(name.getText()));
        assertEquals("Group 1", name.getText().toString());
    }

    @Test
    public void postHistoryListsAViewedPost() throws Exception {
        // Opening post 2 and waiting for its title makes the visit count as viewed before the
        // history screen opens.
        YLHLXQActivity post = open(YLHLXQActivity.class, "id", "2");
        TextView title = post.findViewById(R.id.id_activity_community_des_title);
        await(() -> "Post 2".contentEquals(title.getText()));
        YLHLJLActivity history = open(YLHLJLActivity.class);
        // Exactly one entry is expected: the single post opened above.
        await(() -> items(history, R.id.id_community_record_recycler) == 1);
        assertEquals(1, items(history, R.id.id_community_record_recycler));
    }

    @Test
    public void bookshelfOpensOnTheNovelTab() {
        // type 1 asks the bookshelf to open on its second tab, the novel tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WoDeShuJiaActivity.class).putExtra("type", 1);
        WoDeShuJiaActivity activity = Robolectric.buildActivity(WoDeShuJiaActivity.class, intent).setup().get();
        // Runs the work posted to the main looper, such as the tab selection, before the selected
        // tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.id_activity_sj_tabLayout);
        // Two tabs in all; the selected one must be titled 小说.
        assertEquals(2, tabs.getTabCount());
        assertEquals("小说", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void bookshelfRefreshListsEachComicOnce() throws Exception {
        // Comic 1 goes on the shelf first, so the bookshelf has exactly one comic to list.
        YLMHXQActivity comic = open(YLMHXQActivity.class, "id", "1");
        TextView shelf = comic.findViewById(R.id.id_activity_cartoon_des_addSJTv);
        // Waits until the comic's shelf state has loaded before tapping, so the tap adds it
        // instead of acting on a blank state.
        await(() -> "加入书架".contentEquals(shelf.getText()));
        comic.findViewById(R.id.id_activity_cartoon_des_addSJ).performClick();
        await(() -> "移出书架".contentEquals(shelf.getText()));

        // Built without extras; the test expects its comic list (CartoonFragment) to be present.
        WoDeShuJiaActivity bookshelf = Robolectric.buildActivity(WoDeShuJiaActivity.class).setup().get();
        CartoonFragment comics = find(bookshelf, CartoonFragment.class);
        await(() -> items(bookshelf, R.id.id_fragment_sj_recycler) == 1);
        QRefreshLayout pull = bookshelf.findViewById(R.id.id_fragment_sj_refresh);
        pull.setRefreshing(true); // as a pull down starts it
        // Calls the fragment's refresh handler directly, as the pull-down gesture would.
        comics.onRefresh();
        // Reads QRefreshLayout's private "refreshing" flag by reflection and waits until the
        // refresh has ended.
        await(() -> !(Boolean) ReflectionHelpers.getField(pull, "refreshing"));
        // Still one row: a refresh that added the reloaded page to the old rows would give 2 here.
        assertEquals(1, items(bookshelf, R.id.id_fragment_sj_recycler));
    }
}
