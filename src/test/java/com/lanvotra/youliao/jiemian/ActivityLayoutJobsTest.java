/*
 * These Robolectric tests drive the AI hub, the task records and result screens, two sorted lists,
 * the guide and the text reader against the stub server that StubServerRule provides for each
 * test. Each test builds a screen, taps a view and captures the intent that the tap records. It
 * then builds the next activity from that intent itself, because Robolectric only records started
 * activities and does not launch them. Asynchronous answers are waited for with await, either on
 * the views or on the shared got slot that tasks fills. Coin balances are set on the stub before
 * the hub is built so that the hub reads that balance.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.await;
import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.keep;
import static com.lanvotra.youliao.Screens.picked;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.fragment.AiImageFragment;
import com.lanvotra.youliao.fragment.AiVideoFragment;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.model.ImageUploader;
import com.lanvotra.youliao.model.TaskRepository;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.bean.DownloadTasks;
import app.bean.TaskResultBean;

/** Jobs whose screens need their activity layout's tabs, nesting and controls: the AI screens, lists with sort tabs, the guide and the reader. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLayoutJobsTest {
    /**
     * Gives each test its own stub server; tests configure it through stub.server (setCoin,
     * baseUrl) before building any screen that asks it for data.
     */
    @Rule
    public final StubServerRule stub = new StubServerRule();
    /**
     * One-slot holder that callbacks write into and await polls until it is non-null; JUnit
     * creates a fresh instance per test, so it starts null, and any helper reusing it within a
     * test must clear it first.
     */
    private final Object[] got = new Object[1];

    /** The AI hub, with its four pages loaded and the user's coins read from the server. */
    private static YLAIActivity aiHub() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first requests have been sent.
        YLAIActivity ai = Robolectric.buildActivity(YLAIActivity.class).setup().get();
        // The hub's pages are added asynchronously, so this waits until both the video and image
        // pages exist and have views, because openFirst reads those views straight away.
        await(() -> find(ai, AiVideoFragment.class) != null && find(ai, AiVideoFragment.class).getView() != null
                && find(ai, AiImageFragment.class) != null && find(ai, AiImageFragment.class).getView() != null);
        return ai;
    }

    /** The screen that a tap on the first row of a hub page's grid opens. */
    private static <T extends Activity> T openFirst(YLAIActivity ai, Fragment page, int gridId, Class<T> type) throws InterruptedException {
        // Reading getView() here requires the page to be attached, which aiHub has waited for.
        RecyclerView grid = page.getView().findViewById(gridId);
        // The grid fills only after the server answers; tapping row 0 of an empty adapter would
        // have no row to click.
        await(() -> grid.getAdapter().getItemCount() > 0);
        row(grid, 0).performClick();
        // getNextStartedActivity removes and returns the intent the tap recorded, so a later call
        // sees only newer starts.
        Intent open = shadowOf(ai).getNextStartedActivity();
        // Checking the target class first makes a wrong destination fail here with the class
        // names, rather than later as an unclear cast or setup error.
        assertEquals(type.getName(), open.getComponent().getClassName());
        // Building from the captured intent carries its extras, such as the chosen item, into the
        // new screen.
        return Robolectric.buildActivity(type, open).setup().get();
    }

    /**
     * Clears the slot so the await below cannot return a list left there by an earlier callback in
     * the same test.
     */
    private DownloadTasks tasks() throws InterruptedException {
        got[0] = null;
        new TaskRepository().getTaskList(keep(got));
        await(() -> got[0] != null);
        return (DownloadTasks) got[0];
    }

    @Test
    public void videoFaceSwapChargesTheChosenOption() throws Exception {
        // The balance of 30 equals the price of the option chosen below, so a correct charge
        // leaves exactly 0.
        stub.server.setCoin("501", 30);
        YLAIActivity ai = aiHub();
        AiVideoActivity swap = openFirst(ai, find(ai, AiVideoFragment.class), R.id.id_fragment_ai_video_recycler, AiVideoActivity.class);

        // confirming before a picture is chosen only asks for one
        swap.findViewById(R.id.id_ai_video_confirm).performClick();
        // With no picture chosen, the confirm tap only shows this toast and sends no upload.
        assertEquals("请选择要处理的图片!", ShadowToast.getTextOfLatestToast());

        // Request code 1000 with RESULT_OK and the picked() intent delivers the chosen image just
        // as the picker's reply would.
        swap.onActivityResult(1000, Activity.RESULT_OK, picked());
        // The second radio option is the one priced at 30 coins, as the price text then confirms.
        swap.findViewById(R.id.id_ai_video_radio2).performClick();
        assertEquals("30金币", text(swap.getWindow().getDecorView(), R.id.id_ai_video_price));
        swap.findViewById(R.id.id_ai_video_confirm).performClick();
        await(() -> "图片上传成功~".equals(ShadowToast.getTextOfLatestToast()));

        // the server charged the 30-coin option, as the hub shows the balance
        aiHub();
        assertEquals(0, PrefsManager.getCoin());
        // The newest finished task records its type; 3 is the type this screen's upload produces,
        // while the image-to-video test expects 4.
        assertEquals(3, ((TaskResultBean) tasks().getFinishedArray().get(0)).getTaskType());
    }

    @Test
    public void imageToVideoUploadRecordsATask() throws Exception {
        // 100 coins is enough for the upload, so the test is not stopped by a balance check.
        stub.server.setCoin("501", 100);
        YLAIActivity ai = aiHub();
        JulyAiImageToVideoActivity make = openFirst(ai, find(ai, AiImageFragment.class), R.id.id_fragment_ai_img_to_video_recycler, JulyAiImageToVideoActivity.class);

        make.onActivityResult(1000, Activity.RESULT_OK, picked());
        make.findViewById(R.id.id_tuo_confirm).performClick();
        await(() -> "图片上传成功~".equals(ShadowToast.getTextOfLatestToast()));
        // Type 4 tells this task apart from the face-swap upload's type 3.
        assertEquals(4, ((TaskResultBean) tasks().getFinishedArray().get(0)).getTaskType());
    }

    @Test
    public void aiRecordsFinishedTabOpensAResultThatSaves() throws Exception {
        stub.server.setCoin("501", 100);
        // Uploading through the model directly creates a finished task without going through a
        // screen; either callback fills got, so the await ends on whichever result comes back.
        new ImageUploader().uploadImage("t1.png", picked().getData(), new ResultPairCallback() {
            @Override
            public void onFirstResult(int what, Object result) {
                got[0] = result;
            }

            @Override
            public void onSecondResult(int what, Object result) {
                got[0] = result;
            }
        });
        await(() -> got[0] != null);

        YLAIActivity ai = aiHub();
        // The hub's second title-bar item opens the records screen.
        ai.findViewById(R.id.id_layout_activity_bar_title2).performClick();
        Intent open = shadowOf(ai).getNextStartedActivity();
        AiRecordActivity records = Robolectric.buildActivity(AiRecordActivity.class, open).setup().get();
        RecyclerView list = records.findViewById(R.id.id_activity_ai_record_recycler);
        TabLayout tabs = records.findViewById(R.id.id_activity_ai_record_tabLayout);
        // The tab's position is checked by its label, so a reordering of tabs fails here rather
        // than as a wrong row count below.
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // the header row comes first, then the finished face swap
        await(() -> list.getAdapter().getItemCount() == 2);
        // Row 0 is the header, so the uploaded task is at position 1.
        View task = row(list, 1);
        assertEquals("图片换脸", ((TextView) task.findViewById(R.id.id_record_tv2)).getText().toString());

        // This control in the task's row opens the result screen with that task.
        task.findViewById(R.id.id_record_tv4).performClick();
        open = shadowOf(records).getNextStartedActivity();
        AiResultActivity result = Robolectric.buildActivity(AiResultActivity.class, open).setup().get();
        // On the result screen the same title-bar item starts the download; the text turns to 下载完成
        // and the progress layout is hidden when it ends.
        result.findViewById(R.id.id_layout_activity_bar_title2).performClick();
        await(() -> "下载完成".equals(text(result.getWindow().getDecorView(), R.id.id_ai_result_downloadTv)));
        assertEquals(View.GONE, result.findViewById(R.id.id_ai_result_downloadLayout).getVisibility());

        // a video address that answers with a JSON page is not saved as a video
        result.saveVideo(stub.server.baseUrl() + "/api/video/index");
        await(() -> "下载出错".equals(text(result.getWindow().getDecorView(), R.id.id_ai_result_downloadTv)));
    }

    /**
     * Reads the count text of the row at this position; the first tab shows works (作品) and the
     * second shows plays (次播放).
     */
    private static String orgCount(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.id_item_org_list_count)).getText().toString();
    }

    @Test
    public void orgListTabsSwitchBetweenWorksAndPlays() throws Exception {
        // as the home video tab's org entry opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YLJGLBActivity.class).putExtra("id", "1").putExtra("title", "Orgs");
        YLJGLBActivity orgs = Robolectric.buildActivity(YLJGLBActivity.class, open).setup().get();
        RecyclerView list = orgs.findViewById(R.id.id_activity_org_list_recycler);
        // Two groups come back for id 1.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("5部作品", orgCount(list, 0));

        // the second tab lists the same two groups by their plays: 1645 and 1830 in the stub's catalogue
        ((TabLayout) orgs.findViewById(R.id.id_activity_org_list_tab)).getTabAt(1).select();
        // The count stays at 2 after the tab switch, so waiting only on the count could pass while
        // the old rows are still shown; waiting for the 次播放 suffix proves the rows were rebound.
        await(() -> list.getAdapter().getItemCount() == 2 && orgCount(list, 0).endsWith("次播放"));
        // The rows are sorted before comparing because this test checks which play counts appear,
        // not their order.
        List<String> plays = new ArrayList<>(Arrays.asList(orgCount(list, 0), orgCount(list, 1)));
        Collections.sort(plays);
        assertEquals(Arrays.asList("1645次播放", "1830次播放"), plays);

        // a pull down is stopped by the reply
        QRefreshLayout pull = orgs.findViewById(R.id.id_activity_org_list_refresh);
        // Marks the layout as refreshing, as a pull down would, before calling the handler that
        // asks the server again.
        pull.setRefreshing(true);
        orgs.onRefresh();
        // The refreshing state is read from the layout's private field, and the wait ends once the
        // reply has turned it off.
        await(() -> !(Boolean) ReflectionHelpers.getField(pull, "refreshing"));
    }

    @Test
    public void shortLabelTabsPassTheirSortToThePlayer() throws Exception {
        // as a topic tile of the short-video tab opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YLDSPBQActivity.class).putExtra("id", "1").putExtra("title", "Label 1");
        YLDSPBQActivity label = Robolectric.buildActivity(YLDSPBQActivity.class, open).setup().get();
        RecyclerView list = label.findViewById(R.id.id_activity_short_label_recycler);
        // Label 1 lists eight short videos.
        await(() -> list.getAdapter().getItemCount() == 8);
        row(list, 0).performClick();
        // The type extra passed to the player carries the tab's sort: 1 for the first tab and 2
        // for 最多观看.
        assertEquals(1, shadowOf(label).getNextStartedActivity().getIntExtra("type", 0));

        TabLayout tabs = label.findViewById(R.id.id_activity_short_label_tabLayout);
        assertEquals("最多观看", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        await(() -> list.getAdapter().getItemCount() == 8);
        View top = row(list, 0);
        // Under the most-watched sort the stub's most-viewed video, Short 22, comes first.
        assertEquals("Short 22", ((TextView) top.findViewById(R.id.id_label_short_name)).getText().toString());
        top.performClick();
        assertEquals(2, shadowOf(label).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void listingDetailOpensTheAntiFraudGuide() throws Exception {
        // as a listing row opens its detail
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YLLFXQActivity.class).putExtra("id", "1");
        YLLFXQActivity detail = Robolectric.buildActivity(YLLFXQActivity.class, open).setup().get();
        // The fpzn control on the listing detail starts the guide screen.
        detail.findViewById(R.id.id_activity_loufeng_fpzn).performClick();
        open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FPZNActivity.class.getName(), open.getComponent().getClassName());

        FPZNActivity guide = Robolectric.buildActivity(FPZNActivity.class, open).setup().get();
        assertEquals("防骗指南", text(guide.getWindow().getDecorView(), R.id.id_layout_activity_bar_title1));
        // The guide's body is found by position: the child at index 3, that is the fourth child,
        // of the layout holding the tab bar.
        ViewGroup body = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.id_tabBar).getParent()).getChildAt(3);
        // The body must be a ScrollView whose first child holds non-empty text and has been laid
        // out with a height above zero.
        assertTrue(body instanceof ScrollView && ((TextView) body.getChildAt(0)).getText().length() > 0 && body.getHeight() > 0);
    }

    @Test
    public void trialReaderScrollingALockedChapterGetsTheMemberDialog() throws Exception {
        // a member-only text novel, opened from its detail; its second chapter is locked for this trial reader
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YLXSXQActivity.class).putExtra("id", "2").putExtra("type", 1);
        YLXSXQActivity detail = Robolectric.buildActivity(YLXSXQActivity.class, open).setup().get();
        RecyclerView chapters = detail.findViewById(R.id.id_activity_novel_des_zjList);
        // Three chapters are listed; row 1 is the second chapter, which is locked for a trial
        // reader.
        await(() -> chapters.getAdapter().getItemCount() == 3);
        row(chapters, 1).performClick();
        open = shadowOf(detail).getNextStartedActivity();
        YLWZXSGKActivity reader = Robolectric.buildActivity(YLWZXSGKActivity.class, open).setup().get();
        TextView content = reader.findViewById(R.id.id_activity_text_tv);
        await(() -> content.getText().toString().contains("Sample paragraph one"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.id_hint_watchIngTv).getVisibility());
        // No dialog may be showing before the scroll; otherwise the dialog found after the scroll
        // could have come from loading.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // the chapter is taller than the reader's viewport; scrolling down to its end reaches the two-thirds mark.
        // Robolectric draws no frame, so the scroll listeners are dispatched as the frame would dispatch them.
        reader.findViewById(R.id.id_activity_text_scroll).scrollTo(0, content.getHeight());
        // dispatchOnScrollChanged is not public, so it is called through reflection to run the
        // reader's scroll listener, which checks the position it has reached.
        ReflectionHelpers.callInstanceMethod(reader.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnScrollChanged");
        Dialog member = ShadowDialog.getLatestDialog();
        assertTrue(member.isShowing());
        // The dialog's message confirms that it is the member-only notice and not some other
        // dialog.
        assertEquals("此内容为会员专享，您的权限不足，升级会员观看完整内容", ((TextView) member.findViewById(R.id.id_dialog_message)).getText().toString());
    }
}
