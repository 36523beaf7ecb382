/*
 * These tests cover the favourites list, the gesture password set and unlock screens, the launcher
 * icon choice, an AI upload that records a task, and the topic tab from the home tabs model. They
 * use the stub server from StubServerRule and one shared slot, got, which the result callback
 * fills and await polls. Gestures are made by sending MotionEvents straight to GestureLockView;
 * drawAll sweeps the whole view in one fixed order, so repeated calls give the same pattern.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.keep;
import static com.lanvotra.youliao.Screens.picked;
import static com.lanvotra.youliao.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.AiUndressFragment;
import com.lanvotra.youliao.fragment.CollectVideoListFragment;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.GesturePasswordStore;
import com.lanvotra.youliao.model.HomeTabsModel;
import com.lanvotra.youliao.model.TaskRepository;
import com.lanvotra.youliao.model.VideoModel2;
import com.lanvotra.youliao.zidingyi.GestureLockView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bean.ApiUrls;
import app.bean.DownloadTasks;
import app.bean.FragmentTab;

/** The screens that were missing open the way Mine, YLAIActivity and the short-video host open them and show the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class AddedScreensTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    /**
     * A one-slot holder that result writes into; each test gets a fresh instance, so it starts
     * null.
     */
    private final Object[] got = new Object[1];

    /**
     * The same callback is handed to the models in several tests; it stores whatever result
     * arrives in got[0].
     */
    private final SuccessCallback<Object> result = keep(got);

    /** Draws over the whole view row by row, so every point is connected in the same order each time. */
    private static void drawAll(GestureLockView view) {
        // Every event uses the same time stamp because the view reacts to the coordinates and
        // actions only.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the top-left corner, and the moves then cover the view on a
        // 4-pixel grid, row by row, so every point under the grid is crossed.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < view.getHeight(); y += 4) {
            // For a view 300 px wide this sends 75 moves per row, at x = 0, 4, ..., 296.
            for (int x = 0; x < view.getWidth(); x += 4) view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void favouriteFromThePlayerIsListed() throws Exception {
        // the player's 收藏 reaches /api/user_behavior/addCollect through this model call
        new VideoModel2().addToWatchLater("1", result);
        await(() -> got[0] != null);
        assertEquals(true, got[0]);

        ShouCangActivity screen = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        CollectVideoListFragment page = find(screen, CollectVideoListFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.id_fragment_collect_video_recycler);
        // Exactly one favourite is expected, the one just added.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Video 1", ((TextView) row(list, 0).findViewById(R.id.id_item_video_des_name)).getText().toString());
    }

    @Test
    public void favouritesAskAgainForAPageThatFailedToLoad() throws Exception {
        ShouCangActivity screen = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
        CollectVideoListFragment page = find(screen, CollectVideoListFragment.class);
        // Waiting until the first page has been requested means the next onLoad asks for page 2.
        await(() -> stub.server.lastParams("/api/user_behavior/getCollectList") != null);
        ApiUrls.getInstance().setDomain("http://127.0.0.1:1"); // nothing answers there
        // This load of page 2 goes to an address that does not answer, so it fails.
        page.onLoad();
        // Reporting the failure must leave the page counter where it was, so the retry asks for
        // page 2 again and not page 3.
        page.reportError("data is error"); // as the list's model reports a failed page
        ApiUrls.getInstance().setDomain(stub.server.baseUrl());
        page.onLoad();
        // The retry goes to the restored domain; its page parameter must still be "2".
        await(() -> "2".equals(stub.server.lastParams("/api/user_behavior/getCollectList").get("page")));
    }

    @Test
    public void gestureSetIsAcceptedByTheUnlockScreen() {
        SheZhiShouShiActivity set = Robolectric.buildActivity(SheZhiShouShiActivity.class).setup().get();
        GestureLockView setView = set.findViewById(R.id.gestureView);
        drawAll(setView);
        // One drawing neither stores a password nor closes the screen, because the same pattern
        // has to be drawn twice.
        assertTrue(!set.isFinishing() && !GesturePasswordStore.hasGesturePassword(set)); // the first drawing waits for the second
        drawAll(setView);
        // The matching second drawing stores the pattern and finishes the set screen.
        assertTrue(set.isFinishing());

        ShouShiJieSuoActivity unlock = Robolectric.buildActivity(ShouShiJieSuoActivity.class).setup().get();
        drawAll(unlock.findViewById(R.id.gestureView));
        // The unlock screen accepts the stored pattern, finishes, and reports RESULT_OK to its
        // caller.
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    @Test
    public void gestureDrawnWhileAnErrorShowsKeepsItsFirstPoints() {
        SheZhiShouShiActivity set = Robolectric.buildActivity(SheZhiShouShiActivity.class).setup().get();
        GestureLockView view = set.findViewById(R.id.gestureView);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A tap with no moves connects too few points, so the view shows its error, which the
        // line's comment says lasts 700 ms.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0)); // too few points: the error shows for 700 ms

        // the next drawing starts at once and goes on past the error's end
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < view.getHeight(); y += 4) {
            // Halfway down the view the main looper is advanced 800 ms, past the error's end,
            // while the new drawing is in progress. height / 8 * 4 is a multiple of 4, so the
            // loop's y always reaches it; for a height of 300 that is 148.
            if (y == view.getHeight() / 8 * 4) ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
            for (int x = 0; x < view.getWidth(); x += 4) view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // The complete pattern drawn again matches the first drawing only if the first drawing
        // kept the points made before the error ended.
        drawAll(view); // the same pattern drawn whole confirms it
        assertTrue(set.isFinishing());
    }

    @Test
    public void iconChoiceEnablesItsAlias() {
        SheZhiTuBiaoActivity screen = Robolectric.buildActivity(SheZhiTuBiaoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.id_activity_change_logo_list);
        // Clicking position 2 with id 2 chooses the third icon.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        // the launcher now finds only the chosen icon's alias
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(screen.getPackageName());
        // Only activities that the launcher intent resolves are returned, so disabled aliases do
        // not appear.
        List<ResolveInfo> entries = screen.getPackageManager().queryIntentActivities(home, 0);
        assertEquals(1, entries.size());
        // Exactly one entry remains, and it is the alias for the third icon.
        assertEquals("com.lanvotra.youliao.Logo2", entries.get(0).activityInfo.name);
    }

    @Test
    public void faceSwapUploadMakesATaskRecord() throws Exception {
        stub.server.setCoin("501", 100);
        YLAIActivity ai = Robolectric.buildActivity(YLAIActivity.class).setup().get();
        await(() -> find(ai, AiUndressFragment.class) != null && find(ai, AiUndressFragment.class).getView() != null);
        RecyclerView grid = find(ai, AiUndressFragment.class).getView().findViewById(R.id.id_fragment_ai_image_recycler);
        // The page lists four items once the server has answered.
        await(() -> grid.getAdapter().getItemCount() == 4);

        row(grid, 0).performClick();
        Intent open = shadowOf(ai).getNextStartedActivity();
        assertEquals(AiImageActivity.class.getName(), open.getComponent().getClassName());
        AiImageActivity upload = Robolectric.buildActivity(AiImageActivity.class, open).setup().get();
        // Request code 1000 with RESULT_OK delivers the picked image as the picker's reply would.
        upload.onActivityResult(1000, Activity.RESULT_OK, picked());
        upload.findViewById(R.id.id_ai_img_confirm).performClick();

        await(() -> "图片上传成功~".equals(ShadowToast.getTextOfLatestToast()));
        new TaskRepository().getTaskList(result);
        await(() -> got[0] instanceof DownloadTasks);
        // The upload produced one finished task on the stub server.
        assertEquals(1, ((DownloadTasks) got[0]).getFinishedArray().size());
    }

    @Test
    public void topicTabListsTheServersTopics() throws Exception {
        new HomeTabsModel().loadTabs(result);
        await(() -> got[0] != null);
        // The second tab returned by the model is the topic tab.
        FragmentTab tab = ((List<FragmentTab>) got[0]).get(1);
        assertEquals("专题", tab.getFragmentTitle());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts the tab's fragment; commitNow attaches it at once, so
        // getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab.getFragment()).commitNow();
        RecyclerView grid = tab.getFragment().getView().findViewById(R.id.id_fragment_topic_recycler);
        await(() -> grid.getAdapter().getItemCount() == 3);
        // The adapter count only shows the data arrived; the child count shows that all three rows
        // were laid out.
        await(() -> grid.getChildCount() == 3); // the topics' covers are laid out
    }
}
