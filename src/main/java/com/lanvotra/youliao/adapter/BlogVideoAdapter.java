/*
 * Shows video entries in a RecyclerView, sizing each cell to half the screen width with a tall
 * 16:9 height and loading a rounded cover and a circular author avatar. onBindViewHolder casts the
 * holder and hands off to bindItem, which reads the VideoAd at that index from the list the caller
 * passed in. Tapping a cell opens the ad URL for ad items, or starts YLSMZBActivity with the video
 * id otherwise. bindItem reaches the holder's views through static getters on the inner holder
 * class.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLSMZBActivity;

import java.util.ArrayList;

import app.bean.VideoAd;

import com.lanvotra.youliao.R;

/**
 * 列表加载，每行两个视频
 */

public class BlogVideoAdapter extends RecyclerView.Adapter {

    //圆角大小
    private static final int LIVE_COVER_RADIUS_DP = 3;
    
    /**
     * Assigned by reference in the constructor, so the caller's later changes show up in item
     * count and clicks, but rows only redraw after the caller notifies the adapter.
     */
    private ArrayList<VideoAd> videoBeans;

    /**
     * Computed once in the constructor. Example: on a 1080px screen where dp2px(context, 20)
     * returns 60, width is 540 and height is (540 - 60) * 16 / 9 = 853 after integer division.
     */
    private int width, height;

    private Context context;

    public BlogVideoAdapter(Context context, ArrayList<VideoAd> videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
        width = DisplayShareUtils.getScreenWidth(context) / 2;
        // Multiplying before dividing keeps integer truncation to the final division only.
        height = (width - DisplayShareUtils.dp2px(context, 20)) * 16 / 9;
    }

    public void bindItem(final BlogVideoViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Layout params are only replaced when missing or mismatched, so rebinding a correctly
        // sized cell skips a relayout. They are missing whenever the view came from
        // onCreateViewHolder, because it inflates with no parent. The MATCH_PARENT values are
        // overwritten at once by the fixed sizes.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = width;
            params.height = height;
            holder.itemView.setLayoutParams(params);
        }

        VideoAd videoBean = videoBeans.get(position);
        String imgPath = videoBean.getImageUrl();
        String headPath = videoBean.getAuthorImg();

        //设置图片圆角角度
        ImageLoader.loadRoundedImage(BlogVideoViewHolder.getRoundedImageView(holder), imgPath, LIVE_COVER_RADIUS_DP);
        // 加载头像
        ImageLoader.loadCircleImage(BlogVideoViewHolder.getHeaderImg(holder),headPath);

        // The listener looks up the item by the bind-time position, so an insert or removal
        // without rebinding makes a tap act on whatever item now sits at that index.
        holder.itemView.setOnClickListener(v -> {
            VideoAd video = videoBeans.get(position);
            if (video.isAd()) {
                // 广告项跳转到广告地址
                String adUrl = video.getAdUrl();
                JumpUtils.openUrl(context, adUrl);
            } else {
                Intent intent = new Intent(context, YLSMZBActivity.class);
                intent.putExtra("videoID", video.getVideoId());
                context.startActivity(intent);
            }
        });

        String numText = videoBean.getOnlineNumberText();

        // The text is concatenated, so a null online-number value is shown as the word null
        // followed by the suffix.
        BlogVideoViewHolder.getNumTv(holder).setText(numText + "在线");

        BlogVideoViewHolder.getNameTv(holder).setText(videoBean.getAuthor());
        // The VIP label is hidden on every bind, whatever the item.
        BlogVideoViewHolder.getVipTv(holder).setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public BlogVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating without a parent drops the layout root's XML layout params; bindItem makes up
        // for this by setting explicit sizes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sm_blog, null);
        BlogVideoViewHolder holder = new BlogVideoViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast assumes every holder bound here was created by onCreateViewHolder above.
        bindItem((BlogVideoViewHolder) viewHolder, i);
    }

    /**
     * Looks up the five child views once at creation, so binds do no repeated findViewById calls.
     */
    public class BlogVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView roundedImageView;
        private ImageView headerImg;
        private TextView nameTv;
        private TextView numTv;
        private TextView vipTv;

        public BlogVideoViewHolder(View v) {
            super(v);
            roundedImageView = v.findViewById(R.id.id_blog_video_img);
            headerImg = v.findViewById(R.id.id_blog_video_head);
            nameTv = v.findViewById(R.id.id_blog_video_name);
            numTv = v.findViewById(R.id.id_blog_video_num);
            vipTv = v.findViewById(R.id.id_blog_video_vip);
        }

        public static ImageView getRoundedImageView(BlogVideoViewHolder holder) {
            return holder.roundedImageView;
        }

        public static ImageView getHeaderImg(BlogVideoViewHolder holder) {
            return holder.headerImg;
        }

        public static TextView getNameTv(BlogVideoViewHolder holder) {
            return holder.nameTv;
        }

        public static TextView getNumTv(BlogVideoViewHolder holder) {
            return holder.numTv;
        }

        public static TextView getVipTv(BlogVideoViewHolder holder) {
            return holder.vipTv;
        }
    }
}
