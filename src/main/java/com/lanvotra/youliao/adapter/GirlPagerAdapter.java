/*
 * Pages through a list of preview images, one inflated page per item, showing a play icon only for
 * items that carry a video URL. Unless the LouFeng flag is on, tapping an image records its
 * on-screen bounds into the items and opens a full-screen preview in YLTPGKActivity at that index.
 * With the flag on, the image only loads. The context must be an Activity, because the tap handler
 * casts it to one.
 */
package com.lanvotra.youliao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLTPGKActivity;
import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;

import app.bean.ImagePreviewInfo;

import com.lanvotra.youliao.R;

public class GirlPagerAdapter extends PagerAdapter {

    private ArrayList<ImagePreviewInfo> arrayList=new ArrayList<>();
    private Context mContext;
    private boolean isLouFeng = false;

    public GirlPagerAdapter(ArrayList datas, Context context) {
        this.arrayList = datas;
        mContext = context;
    }

    /**
     * Read when a page is created, so pages already instantiated keep their earlier behaviour
     * until they are rebuilt.
     */
    public void setLouFeng(boolean louFeng) {
        isLouFeng = louFeng;
    }

    /**
     * The pager has one page per picture and no looping, so only false is honoured.
     */
    public void setInfinite(boolean infinite) {
    }

    /**
     * Stores the given view's visible rectangle, in screen coordinates, into every item, so all
     * items share the bounds of the tapped image.
     */
    public final void updateBounds(View imageView) {
        for (ImagePreviewInfo info : arrayList) {
            Rect bounds = new Rect();
            imageView.getGlobalVisibleRect(bounds);
            info.setBounds(bounds);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
         // instantiateItem returns the page view itself as the key, so an identity comparison is
         // enough.
         return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_image, container, false);
        ImagePreviewInfo data = arrayList.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.id_item_guideImg);
        View playImg = view.findViewById(R.id.id_item_guidePlay);
        playImg.setVisibility(TextUtils.isEmpty(data.getVideoUrl()) ? View.GONE : View.VISIBLE);
        if (!isLouFeng) {
            ImageLoader.loadDefaultImage(image, data.getUrl());
            image.setOnClickListener(v -> {
                updateBounds(v);
                GPreviewBuilder.from((Activity) mContext).to(YLTPGKActivity.class).setData(arrayList).setCurrentIndex(position).setSingleFling(true).setFullscreen(true).setLouFeng(isLouFeng).setType(GPreviewBuilder.IndicatorType.Dot).start();
            });
        }else {
            ImageLoader.loadDefaultImage(image, data.getUrl());
        }

        // A tag keyed by the image view's own id carries the page index.
        image.setTag(R.id.id_item_guideImg,position);
        container.addView(view);
        return view;
    }
}
