package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.zidingyi.bannerview.holder.HolderCreator;
import com.lanvotra.youliao.zidingyi.bannerview.holder.ViewHolder;

import app.bean.BannerBean;

import com.lanvotra.youliao.R;

/**
 * 轮播图holder
 */
public class BannerItemHolder implements ViewHolder, HolderCreator {

    /**
     * The context is not kept.
     */
    public BannerItemHolder(Context context) {
    }

    /**
     * One instance acts as both creator and holder, so every page shares it and it must hold no
     * per-page state.
     */
    @Override
    public BannerItemHolder createViewHolder() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_banner2;
    }

    @Override
    public void destroyItem(View view, int i) {
        // Clearing the Glide request frees the image of the removed page. Failures are logged and
        // swallowed so paging goes on.
        try {
            ImageView imageView = view.findViewById(R.id.id_item_banner_img);
            Glide.with(imageView.getContext()).clear(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindBanner(@NonNull View itemView, BannerBean bean, int position, int realPosition) {
        ImageView imageView = itemView.findViewById(R.id.id_item_banner_img);
        ImageLoader.loadRoundedGifImage(imageView, bean.getImgPath(), 5);
    }

    @Override
    public void onBind(View view, Object o, int i, int i1) {
        // The data object must be a BannerBean, or the cast throws.
        bindBanner(view, (BannerBean) o, i, i1);
    }
}
