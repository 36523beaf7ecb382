/*
 * These tests check the order in which the comic ranking screen and the 电台 tab list the stub
 * server's books. ranking opens the ranking screen with an activityType, waits for the header and
 * eight comics, and returns the first three names. The audio test takes the last tab from
 * TabModel, hosts its fragment in a plain activity, and reads every row after the header.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.keep;
import static com.lanvotra.youliao.Screens.row;
import static com.lanvotra.youliao.Screens.text;
import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.model.TabModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.bean.FragmentTab;
import com.lanvotra.youliao.R;

/** The comic rankings and the 电台 (audio-book) tab list the server's books, in the order each asks for. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** The names the list's rows show after its header, bound as the RecyclerView would bind them. */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Starts at 1 because position 0 is the list's header row.
        for (int i = 1; i < adapter.getItemCount(); i++) {
            names.add(text(row(list, i), nameId));
        }
        return names;
    }

    private static List<String> ranking(int activityType) throws Exception {
        // The activityType extra chooses the order: 2 for most views, 3 for newest and 4 for best
        // score.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLMHBQActivity.class).putExtra("activityType", activityType);
        RecyclerView list = Robolectric.buildActivity(YLMHBQActivity.class, intent).setup().get().findViewById(R.id.id_activity_cartoon_label_recycle);
        // The header plus all eight comics means the ranking is complete before it is read.
        await(() -> list.getAdapter().getItemCount() == 1 + 8);
        return names(list, R.id.id_item_fragment_cartoon_name).subList(0, 3);
    }

    @Test
    public void comicRankingsComeBackInTheirOrders() throws Exception {
        assertEquals(List.of("Comic 8", "Comic 7", "Comic 6"), ranking(2)); // 人气最高: most views
        assertEquals(List.of("Comic 3", "Comic 6", "Comic 1"), ranking(3)); // 最新上架: newest
        assertEquals(List.of("Comic 5", "Comic 4", "Comic 3"), ranking(4)); // 评分最高: best score
    }

    @Test
    public void audioTabListsTheAudioBooks() throws Exception {
        Object[] tabs = new Object[1];
        // No await follows, so the test relies on getTabs calling back before it returns;
        // otherwise tabs[0] would still be null on the next line.
        new TabModel().getTabs(keep(tabs));
        @SuppressWarnings("unchecked") List<FragmentTab> all = (List<FragmentTab>) tabs[0];
        // The audio tab is expected to be the last tab.
        FragmentTab audio = all.get(all.size() - 1);
        assertEquals("电台", audio.getFragmentTitle());

        Fragment page = audio.getFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously so its view can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.id_fragment_novel_sounds_recycler);
        // More than one item means at least one book has arrived after the header.
        await(() -> list.getAdapter().getItemCount() > 1);
        // The tab lists Audio 5 to 8 in this order.
        assertEquals(List.of("Audio 5", "Audio 6", "Audio 7", "Audio 8"), names(list, R.id.id_item_novel_sounds_name));
    }
}
