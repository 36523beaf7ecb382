/*
 * Hosts a sliding tab strip over a ViewPager that starts with two child pages built in createView,
 * labelled by createTitles. When the fragment first becomes visible it asks RefreshPresenter to
 * load, and the presenter answers through setList, which swaps in a new page list with matching
 * titles, or reportError, which shows a toast. Both callbacks post their work to the main thread
 * through mainHandler, so they may be called from any thread. Tab clicks move the pager through
 * onTabSelect, and onDestroyView drops the view references so callbacks that arrive later skip
 * their UI work.
 */
package com.lanvotra.youliao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.presenter.RefreshPresenter;
import com.lanvotra.youliao.adapter.TabPagerAdapter;
import com.lanvotra.youliao.zidingyi.tablayout.SlidingTabLayout;
import com.lanvotra.youliao.zidingyi.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import app.contract.ListBroadcaster;

import com.lanvotra.youliao.R;

public class GirlsFragment extends BaseFragment<RefreshPresenter> implements ListBroadcaster, OnTabSelectListener {

    /**
     * Fixed labels for the first two pages; any page past these gets a generated label from
     * createTitles.
     */
    private final static String[] titles = {"全国楼凤", "外围空降"};
    private TabPagerAdapter adapter;
    private SlidingTabLayout tabLayout;
    private ViewPager pager;
    
    /**
     * Bound to the main looper so presenter callbacks arriving on a background thread still update
     * views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GirlsFragment newInstance() {
        GirlsFragment fragment = new GirlsFragment();
        return fragment;
    }

    @Override
    public void reportError(String message) {
        mainHandler.post(() -> {
            try {
                Context context = getActivity();
                if (context != null) {
                    // A null message falls back to a default text, and the toast is skipped once
                    // the fragment is detached and getActivity returns null.
                    Toast.makeText(context, message != null ? message : "加载失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setList(ArrayList items) {
        // A null or empty result keeps the pages created in createView instead of leaving the
        // pager empty.
        if (items == null || items.isEmpty()) {
            return;
        }
        
        // 确保在主线程更新UI
        mainHandler.post(() -> {
            try {
                // Both are null after onDestroyView, so a result posted after the view is gone is
                // dropped.
                if (adapter != null && tabLayout != null) {
                    // 重新创建标题列表并更新
                    ArrayList<String> titleList = createTitles(items.size());
                    adapter.setTitles(titleList);
                    adapter.setFragments(items);
                    
                    // 刷新ViewPager和TabLayout
                    adapter.notifyDataSetChanged();
                    tabLayout.notifyDataSetChanged();
                    
                    // 更新ViewPager
                    if (pager != null) {
                        int count = items.size();
                        // Empty lists already returned early, so count is at least 1 here; the
                        // guard only keeps the limit positive.
                        if (count < 1) {
                            count = 1;
                        }
                        // Keeps every page alive offscreen so switching tabs never recreates one;
                        // with three items the limit is 3.
                        pager.setOffscreenPageLimit(count);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girls, container, false);
        tabLayout = view.findViewById(R.id.id_fragment_girls_tab);
        pager = view.findViewById(R.id.id_fragment_girls_pager);
        
        try {
            if (getActivity() != null && tabLayout != null) {
                StatusBarUtils.setTransparentStatusBar(getActivity(), tabLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(LoufengFragment.newInstance());
        fragments.add(PeripheryFragment.newInstance());

        ArrayList<String> list = createTitles(fragments.size());

        adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.setTitles(list);
        adapter.setFragments(fragments);
        
        if (pager != null) {
            pager.setAdapter(adapter);
            // Both initial pages stay alive offscreen.
            pager.setOffscreenPageLimit(2);
        }
        
        if (tabLayout != null && pager != null) {
            tabLayout.setViewPager(pager);
            tabLayout.setOnTabSelectListener(this);
        }

        return view;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        try {
            if (mPresenter != null) {
                // The load waits for first visibility, so a fragment that is never shown sends no
                // request.
                mPresenter.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RefreshPresenter createPresenter() {
        return new RefreshPresenter();
    }

    /**
     * Builds count labels: indices inside titles reuse the fixed labels and later ones get a
     * generated label numbered from 1, so count 4 yields the two fixed titles followed by labels
     * ending in 3 and 4. Zero or a negative count gives an empty list.
     */
    public final ArrayList<String> createTitles(int count) {
        ArrayList<String> list = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (i < titles.length) {
                    list.add(titles[i]);
                } else {
                    list.add("分类" + (i + 1));
                }
            }
        }
        return list;
    }

    @Override
    public void onTabSelect(int position) {
        try {
            if (pager != null && adapter != null) {
                int count = adapter.getCount();
                // Positions outside the adapter's page range are ignored rather than passed to
                // setCurrentItem.
                if (position >= 0 && position < count) {
                    pager.setCurrentItem(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselect(int position) {
    }
    
    @Override
    public void onDestroyView() {
        // 清理资源
        tabLayout = null;
        // Clearing these turns any setList work still queued on mainHandler into a no-op after the
        // view is torn down.
        pager = null;
        adapter = null;
        super.onDestroyView();
    }
}
