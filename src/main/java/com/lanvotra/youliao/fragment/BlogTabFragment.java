/*
 * Hosts the blog tabs: a ViewPager of child fragments, a TabLayout tied to it, and a drawer grid
 * listing the same titles. initData builds the titles and the fragments as two parallel lists.
 * Index 0 is always the "SM" tab with a BannerVideoFragment, and each further index is a
 * BlogMoreFragment. The selected index in current is shared by the tab listener and the drawer
 * callback onItemSelected, each of which moves the pager, the tabs and the drawer highlight
 * together, clamping the index to the title count.
 */
package com.lanvotra.youliao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.adapter.ClassTitleAdapter;
import com.lanvotra.youliao.adapter.TabPagerAdapter;

import java.util.ArrayList;

import app.bean.ApiUrls;
import app.bean.ClassBean;

import com.lanvotra.youliao.R;

/**
 * 论坛BaseFragment
 */
public class BlogTabFragment extends Fragment implements ClassTitleAdapter.OnTabSelectListener2 {

    private ViewPager                      viewPager;
    /**
     * Tab titles; index i here matches fragments index i, and the drawer adapter shows this same
     * list.
     */
    private ArrayList<String>              list         = new ArrayList<>();
    private ArrayList<Fragment>            fragments    = new ArrayList<>();
    /**
     * Selected tab index, kept between 0 and list.size() - 1 by clampPosition.
     */
    private int                            current      = 0;
    private ClassTitleAdapter              classAdapter;
    private RecyclerView                   recyclerView;
    private TabPagerAdapter                adapter;
    private TabLayout                      tabLayout;
    private DrawerLayout                   drawerLayout;
    /**
     * False after onDestroyView, so a drawer callback that comes late does not touch released
     * views.
     */
    private boolean                        viewCreated  = false;

    /**
     * Static form of clampPosition, used from the anonymous tab listener.
     */
    public static int clampTabPosition(BlogTabFragment blogTabFragment, int i) {
        return blogTabFragment.clampPosition(i);
    }

    // Keeps a tab position inside the range of the current titles
    public final int clampPosition(int i) {
        // Example with 3 titles: -1 gives 0, 5 gives 2, and 1 stays 1. With no titles every input
        // gives 0.
        ArrayList<String> arrayList = this.list;
        int size = arrayList == null ? 0 : arrayList.size();
        if (size <= 0) {
            return 0;
        }
        if (i < 0) {
            return 0;
        }
        return i >= size ? size - 1 : i;
    }

    public static BlogTabFragment newInstance() {
        return new BlogTabFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog_base2, container,false);
        viewCreated = true;
        tabLayout = (TabLayout)view.findViewById(R.id.id_activity_more_blog_tabLayout);
        View findViewById = view.findViewById(R.id.id_layout);
        if (getActivity()!=null&&findViewById!=null) {
            StatusBarUtils.fitStatusBar(getActivity(), findViewById);
        }
        // Must run before the pager adapter is built, since the adapter is handed these same
        // lists.
        initData();
        viewPager = (ViewPager)view.findViewById(R.id.id_activity_more_blog_pager);
        drawerLayout = (DrawerLayout)view.findViewById(R.id.drawerLayout);
        recyclerView = (RecyclerView)view.findViewById(R.id.drawer_recycler);
        View imageView = view.findViewById(R.id.image);
        if (imageView != null) {
            imageView.setOnClickListener(v -> {
                if (drawerLayout != null) {
                    try {
                        // Opens the drawer at the end edge. Any exception from the drawer is
                        // caught and printed, so the click cannot crash the screen.
                        drawerLayout.openDrawer(GravityCompat.END);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.setTitles(list);
        adapter.setFragments(fragments);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            // Clamped again in case the rebuilt title list is shorter than before the view was
            // recreated.
            current = clampPosition(current);
            viewPager.setCurrentItem(current);
        }
        if (tabLayout != null && viewPager != null) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(final TabLayout.Tab tab) {
                    if (tab != null) {
                        // Tab selection updates current, the drawer highlight and the pager
                        // together, so all three show the same position.
                        int position = clampTabPosition(BlogTabFragment.this, tab.getPosition());
                        current = position;
                        if (classAdapter != null) {
                            classAdapter.setCurrent(current);
                            classAdapter.notifyDataSetChanged();
                        }
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // Built after the tab setup, so onTabSelected checks classAdapter for null before using
        // it.
        classAdapter = new ClassTitleAdapter(getActivity(), list);
        classAdapter.setListener(this);
        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), DisplayShareUtils.getColumnWidth(getActivity(), 180, 2));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(classAdapter);
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        // The views are dropped here while the fragment and its lists stay alive. onCreateView
        // rebuilds them, and initData clears the lists first so a recreated view gets no
        // duplicates.
        viewCreated = false;
        tabLayout = null;
        viewPager = null;
        drawerLayout = null;
        recyclerView = null;
        classAdapter = null;
        adapter = null;
        super.onDestroyView();
    }
    /**
     * The lists are cleared rather than replaced when present, so the title list shared with
     * adapters built earlier is updated in place.
     */
    private void initData() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        list.add("SM");
        fragments.add(BannerVideoFragment.newInstance());
        ArrayList<ClassBean> classBeans = ApiUrls.getInstance().getBlogClassBeans();
        if (classBeans != null) {
            // Null beans and beans with empty names are skipped, so a title's position can differ
            // from its bean's index in classBeans.
            for (ClassBean bean : classBeans) {
                if (bean == null) {
                    continue;
                }
                String className = bean.getClassName();
                if (TextUtils.isEmpty(className)) {
                    continue;
                }
                list.add(className);
            }
            // Starts at 1 because index 0 is the "SM" tab. The first class title gets type 0, the
            // second type 1, and so on. With a null class list only the "SM" tab exists.
            for (int i = 1; i < list.size(); i++) {
                Fragment fragment = BlogMoreFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i-1);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility in MyApplication.blog_video_show. Each time the fragment becomes
        // visible while attached, it also broadcasts "refresh_blog".
        MyApplication.blog_video_show = isVisibleToUser;
        if (getActivity() != null && isVisibleToUser) {
            try {
                Intent intent = new Intent();
                intent.setAction("refresh_blog");
                ReceiverUtils.sendBroadcast(getActivity(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onItemSelected(int position) {
        if (!viewCreated) {
            return;
        }
        current = clampPosition(position);
        if (drawerLayout != null) {
            try {
                drawerLayout.closeDrawer(GravityCompat.END);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(current);
        }
        if (tabLayout != null) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(current);
            if (tabAt != null) {
                tabAt.select();
            }
        }
        if (classAdapter != null) {
            classAdapter.setCurrent(current);
            classAdapter.notifyDataSetChanged();
        }
    }
}
