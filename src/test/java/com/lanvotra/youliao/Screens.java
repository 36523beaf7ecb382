package com.lanvotra.youliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.jiemian.YLZYActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Small helpers that several screen tests share. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until done holds (at most ten seconds), and fails if it does not. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        StubServerRule.await(done);
        assertTrue(done.getAsBoolean());
    }

    /** Starts a screen with an intent that carries these string extras (name, value, …), as its caller builds it. */
    public static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the given one asked to start, with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app from its launcher (see StartApp) and returns the main screen it reaches. */
    public static YLZYActivity mainScreen() throws Exception {
        List<StartApp.Screen> screens = StartApp.run(YLZYActivity.class, 30);
        return (YLZYActivity) screens.get(screens.size() - 1).activity;
    }

    /** The tab views of the main screen's bottom bar. */
    public static ViewGroup mainTabs(Activity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_main_table)).getChildAt(0);
    }

    /** The first fragment of the type, with its view made, among the manager's fragments and their children. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The first fragment of the type, with its view made, that the screen shows (at any depth). */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** The shown view with this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Whether the view shows this text in itself or in a shown child. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /** The text of the view with this id inside the given one. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The number of rows the list's adapter holds, 0 before it has one. */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The number of rows of the screen's list with this id, 0 before it has an adapter. */
    public static int items(Activity activity, int list) {
        return count(activity.findViewById(list));
    }

    /** The row a list shows at position, bound as the RecyclerView would bind it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A callback that keeps what it is handed, the value or the failure message, in got[0]. */
    public static SuccessCallback<Object> keep(Object[] got) {
        return new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                got[0] = value;
            }

            @Override
            public void onFail(Object msg) {
                got[0] = msg;
            }
        };
    }

    /** A picture the user picks from the gallery, as the picker hands it back. */
    public static Intent picked() throws Exception {
        File picture = File.createTempFile("picked", ".png");
        picture.deleteOnExit();
        Files.copy(Paths.get("stubs/server/data/img/b1.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new Intent().setData(Uri.fromFile(picture));
    }
}
