/*
 * Adapts a list of recommended VideoBean items to two-column cards, each with a rounded cover, a
 * name and labels. The cover height is fixed from the screen width in the constructor and
 * reapplied in bindItem whenever the image view's params differ. Clicking a card starts
 * YLDSPBFActivity with type 8, the card's position, and the page and category last set through
 * setPage and setCurrentBean. Those setters should therefore be called before cards can be
 * clicked. The category is passed as a Parcelable extra.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLDSPBFActivity;

import java.util.ArrayList;

import app.bean.HomeCategory;
import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * 推荐视频列表的适配器
 */

public class ShortRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoBean> videoBeans;
    private int width;
    private int height;
    /**
     * Read only when a card is clicked, so a later setCurrentBean changes what every existing card
     * sends.
     */
    private HomeCategory currentBean;
    /**
     * Defaults to 0 until setPage is called; it is also read only at click time.
     */
    private int page;

    public ShortRecommendAdapter(Context context, ArrayList videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
        // The card is half of the screen width minus 20dp, and the cover is 14:9 upright. For
        // example, 1080px with 20dp = 60px gives (1080-60)/2 = 510 wide and 510*14/9 = 793 tall.
        this.width = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context, 20.0F)) / 2;
        this.height = width * 14 / 9;
    }

    public void setCurrentBean(HomeCategory currentBean) {
        this.currentBean = currentBean;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but bindItem is never reached in that case.
        if (videoBeans == null) return 0;
        else return videoBeans.size();
    }

    @Override
    public ShortRecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShortRecommendHolder(LayoutInflater.from(context).inflate(R.layout.item_short_recommend_2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ShortRecommendHolder) holder, position);
    }

    public void bindItem(ShortRecommendHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.getRoundedImageView().getLayoutParams();
        // -1 means MATCH_PARENT. New LinearLayout params are set only when none exist or the width
        // or height differ, which expects the image's parent to be a LinearLayout. Otherwise the
        // params are left alone to avoid a relayout.
        if (params == null || params.width != -1 || params.height != height) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1);
            params1.height = height;
            holder.getRoundedImageView().setLayoutParams(params1);
        }

        VideoBean bean = videoBeans.get(position);
        String url = bean.getVideoImage();
        ImageLoader.loadRoundedImage(holder.getRoundedImageView(), url, 5);
        holder.getContentTv().setText(bean.getName());
        holder.getLabelTv().setText(bean.getLabels());

        // The position captured at bind time is sent as "current", next to the page and category
        // fields as they are when clicked.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(ShortRecommendAdapter.this.context, YLDSPBFActivity.class);
            intent.putExtra("type", 8);
            intent.putExtra("page", ShortRecommendAdapter.this.page);
            intent.putExtra("current", position);
            intent.putExtra("data", (Parcelable) ShortRecommendAdapter.this.currentBean);
            ShortRecommendAdapter.this.context.startActivity(intent);
        });
    }

    /**
     * Looks up the cover, name, labels and a VIP text view once per inflated card.
     */
    public class ShortRecommendHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView roundedImageView;
        private TextView contentTv;
        private TextView vipTv;
        private TextView labelTv;

        public ShortRecommendHolder(View view) {
            super(view);
            roundedImageView = view.findViewById(R.id.id_item_short_recommend2_img);
            contentTv = view.findViewById(R.id.id_item_short_recommend2_content);
            vipTv = view.findViewById(R.id.id_item_short_recommend2_vip);
            labelTv = view.findViewById(R.id.id_item_short_recommend2_label);
        }

        public SimpleDraweeView getRoundedImageView() {
            return roundedImageView;
        }

        public TextView getContentTv() {
            return contentTv;
        }

        public TextView getLabelTv() {
            return labelTv;
        }
    }
}
