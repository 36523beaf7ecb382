/*
 * Shows the user's shelf as tabs over a ViewPager, with data from ArticleListPresenter. init
 * builds the layout and asks the presenter to refresh and then load articles. Results arrive
 * through the AllItemsListener callbacks: setAll supplies tab titles, and setPending supplies the
 * page fragments and picks the starting tab.
 */
package com.lanvotra.youliao.jiemian;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ArticleListPresenter;
import com.lanvotra.youliao.adapter.TabPagerAdapter;

import java.util.ArrayList;

import app.contract.AllItemsListener;

import com.lanvotra.youliao.R;

public class WoDeShuJiaActivity extends BaseActivity implements AllItemsListener {

    private TabLayout tabLayout;
    private TextView titleTv;
    private ViewPager pager;
    private TabPagerAdapter adapter;
    /**
     * Overwritten in init by the type extra, which becomes 0 when the extra is absent.
     */
    private int type = 1;

    @Override
    public ArticleListPresenter createPresenter() {
        return new ArticleListPresenter();
    }

    @Override
    public void reportError(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void init() {
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_sj);
        StatusBarUtils.setTransparentStatusBarWithColor(this, this.findClickableView(R.id.id_tabBar), R.color.otg_bg);
        titleTv = (TextView) this.findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("我的书架");
        this.findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(view -> WoDeShuJiaActivity.this.finish());
        tabLayout = (TabLayout) this.findViewById(R.id.id_activity_sj_tabLayout);
        pager = (ViewPager) this.findViewById(R.id.id_activity_sj_pager);

        adapter = new TabPagerAdapter(this.getSupportFragmentManager());
        this.pager.setAdapter(adapter);
        // Tabs take their labels from the adapter, so titles set later through setAll appear on
        // them.
        tabLayout.setupWithViewPager(pager);
        ((ArticleListPresenter) this.mPresenter).refreshArticles();
        ((ArticleListPresenter) this.mPresenter).loadArticles();

    }

    @Override
    public void setPending(ArrayList articleBeans) {
        adapter.setFragments(articleBeans);
        // Needed so the pager picks up the newly set fragment list.
        adapter.notifyDataSetChanged();
        // A type of 1 opens the second tab; any other value opens the first.
        pager.setCurrentItem(type == 1 ? 1 : 0);
    }

    @Override
    public void setAll(ArrayList articleBeans) {
        adapter.setTitles(articleBeans);
    }
}
