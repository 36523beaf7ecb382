/*
 * Hosts the short-video section as a ViewPager of child pages with a TabLayout above it.
 * createView asks LoadPresenter for the page list, and setList builds an OtherPagerAdapter from it
 * on the UI thread and links the tabs to the pager. Selecting a tab switches the tab bar between a
 * transparent and a gradient background. While the view exists, a receiver for add_attention jumps
 * back to the first page; registerReceiver and unregisterReceiver share a flag so each
 * registration is undone at most once. Visibility changes are published through MyApplication
 * flags and a yl_show_hide broadcast.
 */
package com.lanvotra.youliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.presenter.LoadPresenter;
import com.lanvotra.youliao.adapter.OtherPagerAdapter;

import java.util.ArrayList;

import app.contract.ListSetterListener;

public class ShortVideoFragment extends BaseFragment<LoadPresenter> implements ListSetterListener, TabLayout.OnTabSelectedListener {
    
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OtherPagerAdapter adapter;
    /**
     * Set only after a successful register and cleared by unregisterReceiver, so the calls from
     * both onDestroyView and onDestroy unregister just once.
     */
    private boolean receiverRegistered = false;

    public static ShortVideoFragment newInstance() {
        return new ShortVideoFragment();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void reportError(String s) {
        // The message is captured for the runnable; an empty or null message falls back to a fixed
        // failure text.
        final String message = s; 
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Context context = getActivity();
                if (context == null) {
                    context = getContext();
                }
                if (context != null) {
                    Toast.makeText(context,
                        TextUtils.isEmpty(message) ? "加载失败" : message, Toast.LENGTH_SHORT)
                        .show();
                }
            }
        };

        // The toast is posted to the activity's UI thread when an activity exists; otherwise it
        // runs on the calling thread and only shows if getContext still returns a context.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        if (tab == null || tabLayout == null) {
            return;
        }
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }
        
        try {
            // Position 0 gets a transparent bar and any other tab gets the gradient drawable;
            // setBackground(null) first clears a drawable set by an earlier tab.
            if (tab.getPosition() == 0) {
                // 第一个标签：透明背景
                tabLayout.setBackground(null);
                if (context != null) {
                    tabLayout.setBackgroundColor(context.getResources()
                            .getColor(R.color.transparent));
                }
            } else {
                // 其他标签：渐变背景
                tabLayout.setBackgroundResource(R.drawable.shape_gradient_them);
            }
            
            // The status bar styling is applied again after each background change, with false
            // passed to the conditional helper.
            if (context != null && getActivity() != null) {
                StatusBarUtils.setTransparentStatusBarConditional(
                        getActivity(), tabLayout, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(ArrayList list) {
        // A null list becomes an empty one, so the adapter is still built.
        final ArrayList data = list == null ? new ArrayList<>() : list;
        
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs only while the fragment is added and its views exist; once onDestroyView
                // has nulled them, a late result is dropped.
                if (isAdded() && viewPager != null && tabLayout != null) {
                    try {
                        // A new adapter is built for each result on the child fragment manager, so
                        // the pages belong to this fragment; setupWithViewPager then rebuilds the
                        // tabs from it.
                        adapter = new OtherPagerAdapter(getChildFragmentManager(), data);
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short, container, false);
        tabLayout = view.findViewById(R.id.id_fragment_short_tabLayout);
        viewPager = view.findViewById(R.id.id_fragment_short_pager);
        
        if (getActivity() != null && tabLayout != null) {
            StatusBarUtils.setTransparentStatusBar(getActivity(), tabLayout);
        }
        
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(this);
        }
        if (viewPager != null) {
            // Keeps three pages on each side of the current one alive while swiping.
            viewPager.setOffscreenPageLimit(3);
        }
        
        // mPresenter is checked because it comes from the base class; the page list then arrives
        // through setList.
        if (mPresenter != null) {
            mPresenter.loadItems();
        }
        
        // Registered once the views exist; onDestroyView unregisters it.
        registerReceiver();
        
        return view;
    }

    @Override
    public LoadPresenter createPresenter() {
        return new LoadPresenter();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        unregisterReceiver();
        if (tabLayout != null) {
            try {
                tabLayout.removeOnTabSelectedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Views and adapter are dropped, so pending runnables and the receiver see null and do
        // nothing.
        tabLayout = null;
        viewPager = null;
        adapter = null;
        super.onDestroyView();
    }
    
    public final void registerReceiver() {
        if (!receiverRegistered && receiver != null) {
            Context context = getActivity();
            if (context == null) {
                context = getContext();
            }
            if (context != null) {
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("add_attention");
                    ReceiverUtils.register(context, receiver, intentFilter);
                    receiverRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    receiverRegistered = false;
                }
            }
        }
    }
    
    public final void unregisterReceiver() {
        // Does nothing when not registered or when no context is found. Once an unregister is
        // tried, the flag is cleared in finally even if it throws.
        if (receiverRegistered && receiver != null) {
            Context context = getActivity();
            if (context == null) {
                context = getContext();
            }
            if (context != null) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    receiverRegistered = false;
                }
            }
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !TextUtils.equals(intent.getAction(), "add_attention")) {
                return;
            }
            // 切换到第一个页面
            if (viewPager != null) {
                try {
                    viewPager.setCurrentItem(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding clears recommend_short_show; showing leaves it as it was.
        if (!isVisibleToUser) {
            MyApplication.recommend_short_show = false;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                // Tells other receivers whether this section is shown, using the yl_show_hide
                // action and the show_hide extra; it is sent only when an activity is attached.
                Intent intent = new Intent();
                intent.setAction("yl_show_hide");
                intent.putExtra("show_hide", isVisibleToUser);
                ReceiverUtils.send(activity, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Updated even without an activity, so this flag follows every visibility change.
        MyApplication.short_video_show = isVisibleToUser;
    }
}
