/*
 * Shows a TabLayout bound to a ViewPager whose pages come from a FragmentTab list loaded by
 * SimplePresenter, and lets a broadcast switch to a chosen page. createView wires the pager and
 * tabs, registers the jump receiver and requests the list; setList then refills the arrayList that
 * OtherPagerAdapter reads. A jump that arrives before any page exists is stored in
 * pendingJumpIndex and applied by the next setList. Presenter callbacks run through
 * runOnMainThread, and the receiver is unregistered in both onDestroyView and onDestroy, with
 * receiverRegistered turning the second call into a no-op.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.SimplePresenter;
import com.lanvotra.youliao.adapter.OtherPagerAdapter;

import java.util.ArrayList;

import app.bean.FragmentTab;
import app.contract.ListSetterListener2;

import com.lanvotra.youliao.R;

public class OtherFragment extends BaseFragment<SimplePresenter> implements ListSetterListener2, TabLayout.BaseOnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    private OtherPagerAdapter adapter;
    /**
     * The adapter is built with this same instance, and setList clears and refills it in place.
     */
    private ArrayList<FragmentTab> arrayList = new ArrayList<>();
    /**
     * Prevents a second registration on repeated createView calls and makes unregister calls after
     * the first do nothing.
     */
    private boolean receiverRegistered = false;
    /**
     * -1 means no jump is waiting; otherwise it holds the page index a broadcast asked for when no
     * page could be selected.
     */
    private int pendingJumpIndex = -1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OtherFragment newInstance() {
        OtherFragment fragment = new OtherFragment();
        return fragment;
    }

    private void registerJumpReceiver() {
        // The jump receiver is only registered when the app style is 1.
        if (MyApplication.getAppStyle() != 1) {
            return;
        }
        if (receiverRegistered) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            // Falls back to the application context when the fragment is detached.
            context = MyApplication.getAppContext();
        }
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("yl_other_jump");
            ReceiverUtils.registerReceiver(context, receiver, filter);
            // Set only after registration returned; a failure leaves the flag false so a later
            // createView tries again.
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            receiverRegistered = false;
        }
    }

    public final void unregisterJumpReceiver() {
        if (!receiverRegistered || receiver == null) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            context = MyApplication.getAppContext();
        }
        if (context == null) {
            // With no context at all the flag is still cleared, so later calls stop trying.
            receiverRegistered = false;
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unregisterReceiver threw, so the next createView can register again.
        receiverRegistered = false;
    }

    @Override
    public void onDestroy() {
        unregisterJumpReceiver();
        super.onDestroy();
    }

    // 根据广播中的 action 跳转到对应的标签页
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getStringExtra("action");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Each known action extra maps to a page index from 0 to 3; any other action does
            // nothing.
            switch (action) {
                case "yl_cg":
                    jumpToPage(OtherFragment.this, 0);
                    break;
                case "yl_zb":
                    jumpToPage(OtherFragment.this, 1);
                    break;
                case "yl_mh":
                    jumpToPage(OtherFragment.this, 2);
                    break;
                case "yl_xs":
                    jumpToPage(OtherFragment.this, 3);
                    break;
            }
        }
    };

    public static void jumpToPage(OtherFragment fragment, int index) {
        // Goes through selectOrDefer, so a jump that comes before the pages exist is kept until
        // setList.
        fragment.selectOrDefer(index);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void reportError(String message) {
        runOnMainThread(() -> {
            Context context = getActivity();
            if (context == null) {
                context = MyApplication.getAppContext();
            }
            if (context != null) {
                // A null or empty message falls back to a default text.
                String tip = TextUtils.isEmpty(message) ? "加载失败" : message;
                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // selectPage clamps the value from tab.getPosition() into the page range.
        selectPage(tab.getPosition());
    }

    @Override
    public void setList(ArrayList items) {
        runOnMainThread(() -> {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            // Refilled in place because the adapter holds this same list; a null items argument
            // leaves the pager with no pages.
            arrayList.clear();
            if (items != null) {
                arrayList.addAll(items);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Applies a jump that selectOrDefer had to postpone; selectPage clamps it to the new
            // page count, so a pending 3 with two pages lands on page 1. The pending index is
            // cleared even when selection fails, for example when the new list is empty.
            if (pendingJumpIndex >= 0) {
                selectPage(pendingJumpIndex);
                pendingJumpIndex = -1;
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other, container, false);
        tabLayout = view.findViewById(R.id.id_fragment_other_tabLayout);
        if (getActivity() != null && tabLayout != null) {
            StatusBarUtils.setTransparentStatusBar(getActivity(), tabLayout);
        }
        pager = view.findViewById(R.id.id_fragment_other_pager);
        adapter = new OtherPagerAdapter(getChildFragmentManager(), arrayList);
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        if (tabLayout != null && pager != null) {
            // The true argument makes the tabs rebuild whenever the pager's adapter reports
            // changed data.
            tabLayout.setupWithViewPager(pager, true);
            tabLayout.addOnTabSelectedListener(this);
        }
        // Registered with each new view and unregistered in onDestroyView, so the receiver lives
        // as long as the view.
        registerJumpReceiver();
        if (mPresenter != null) {
            // Requests the list each time the view is created.
            mPresenter.load();
        }
        return view;
    }

    @Override
    public SimplePresenter createPresenter() {
        return new SimplePresenter();
    }

    @Override
    public void onDestroyView() {
        if (tabLayout != null) {
            try {
                tabLayout.removeOnTabSelectedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unregisterJumpReceiver();
        super.onDestroyView();
    }

    // 将跳转逻辑统一封装，确保在列表刷新前后都能完成 ViewPager 选页
    public final void selectOrDefer(int index) {
        // selectPage fails when the views are gone or there are no pages yet; the index is then
        // stored for setList to apply.
        if (!selectPage(index)) {
            pendingJumpIndex = index;
        }
    }

    public final void runOnMainThread(Runnable action) {
        if (action == null) {
            return;
        }
        // Runs inline when already on the main thread so main-thread callers see the update at
        // once; other threads post it to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    public final boolean selectPage(int index) {
        if (pager == null || adapter == null) {
            return false;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return false;
        }
        // Clamps into 0..count-1: with 4 pages, -2 becomes 0 and 7 becomes 3.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        try {
            pager.setCurrentItem(index);
            // Returns true only when setCurrentItem finished without throwing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The broadcast is sent only when the fragment becomes visible, only in app style 1, and
        // only while attached.
        if (MyApplication.getAppStyle() == 1 && getActivity() != null && isVisibleToUser) {
            try {
                Intent intent = new Intent();
                intent.setAction("yl_blog_show_hide");
                ReceiverUtils.sendBroadcast(getActivity(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Records visibility in the shared application flag on every call, shown or hidden,
        // whatever the app style.
        MyApplication.other_show = isVisibleToUser;
    }
}
