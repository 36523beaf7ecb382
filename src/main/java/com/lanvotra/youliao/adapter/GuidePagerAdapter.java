package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;

import java.util.ArrayList;

import app.bean.BannerBean;

import com.lanvotra.youliao.R;

/**
 * 引导页ViewPager适配器，构造ViewPager数据源
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<View> views;
    private ArrayList<BannerBean> beans;

    /**
     * The list is kept as given, not copied; a null list yields zero pages, and changes to it show
     * only after notifyDataSetChanged.
     */
    public GuidePagerAdapter(Context context, ArrayList list) {
        mContext = context;
        beans = list;
        views = new ArrayList<>();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        // The object is the page view returned by instantiateItem, so the cast holds.
        viewGroup.removeView((View) o);
        views.remove(o);
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // No parent is passed, so layout attributes on the item root are ignored; the ViewPager
        // supplies its own params in addView.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_guide_image, null);
        ImageView imageView = layout.findViewById(R.id.id_item_guideImg);
        BannerBean bannerBean = beans.get(i);
        ImageLoader.loadDefaultImage(imageView, bannerBean.getImgPath());
        // A tap opens the banner's link through JumpUtils.
        imageView.setOnClickListener(view -> openUrl(bannerBean.getLinks()));
        views.add(layout);
        viewGroup.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is keyed by its own view, matching what instantiateItem returns.
        return view == o;
    }

    public final void openUrl(String url) {
        JumpUtils.openUrl(mContext, url);
    }
}
