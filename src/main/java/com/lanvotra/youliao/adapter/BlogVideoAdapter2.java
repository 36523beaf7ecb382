/*
 * Shows live-stream entries (StreamBean) as fixed-size tiles with a rounded preview, a circular
 * avatar, a viewer count and a name. A tap either opens the entry's ad URL through JumpUtils or
 * starts YLZBActivity with the stream's details. The tile size is computed once in the constructor
 * and applied to each view when it is created, and onBindViewHolder hands each position to
 * bindItem, which reads the list at that index.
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
import com.lanvotra.youliao.jiemian.YLZBActivity;

import java.util.ArrayList;

import app.bean.StreamBean;
import com.lanvotra.youliao.R;

public class BlogVideoAdapter2 extends RecyclerView.Adapter{

    /**
     * Corner radius, in dp, that ImageLoader applies to the preview image.
     */
    private static final int LIVE_COVER_RADIUS_DP = 3;

    private Context context;
    /**
     * Kept as the caller's list and read directly by getItemCount, bindItem and the click handler,
     * so it has to be non-null.
     */
    private ArrayList<StreamBean> videoBeans;
    private int width;
    /**
     * Tile size: half the screen width, and a 16:9 height plus a 60dp text area; on a 1080-wide
     * screen with that area at 180, width is 540 and height 540*9/16 = 303 (integer division drops
     * the .75) + 180 = 483.
     */
    private int height;

    public BlogVideoAdapter2(Context context, ArrayList videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
        width = DisplayShareUtils.getScreenWidth(context)/2;
        height = width * 9 / 16 + DisplayShareUtils.dp2px(context,60F);
    }

    @Override
    public BlogVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blog_video,null);
        // Every tile gets the same fixed size here, once per created view, so binds never resize
        // it.
        view.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        BlogVideoViewHolder blogVideoViewHolder = new BlogVideoViewHolder(view);
        return blogVideoViewHolder;
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BlogVideoViewHolder) holder,position);
    }

    public void bindItem(BlogVideoViewHolder blogVideoViewHolder,int position){
        StreamBean bean = this.videoBeans.get(position);
        String previewUrl = bean.getPreviewUrlThumbSmall();
        String ImgHead = bean.getAvatarUrl();
        ImageLoader.loadRoundedImage(blogVideoViewHolder.roundedImageView, previewUrl,
                LIVE_COVER_RADIUS_DP);
        ImageLoader.loadCircleImage(blogVideoViewHolder.headerImg, ImgHead);
        // The viewer count is shown followed by the "online" suffix.
        blogVideoViewHolder.numTv.setText(bean.getViewersCount()+"在线");
        blogVideoViewHolder.nameTv.setText(bean.getName());
        // Visibility is set on every bind so a recycled tile loses the new badge when its next
        // entry is not new; the VIP text is hidden for every entry.
        blogVideoViewHolder.newImg.setVisibility(bean.isNew()?View.VISIBLE:View.GONE);
        blogVideoViewHolder.vipTv.setVisibility(View.GONE);
        blogVideoViewHolder.itemView.setOnClickListener(view -> {
            // The entry is looked up again at the position captured when this tile was bound.
            StreamBean videoBean = this.videoBeans.get(position);
            // Ad entries only open their ad URL and return before any activity is started.
            if (videoBean.isAd()) {
                JumpUtils.openUrl(context, videoBean.getAdUrl());
                return;
            }
            // The extras carry the preview, viewer count, HLS playlist, name, avatar and id under
            // the keys YLZBActivity is started with.
            Intent intent = new Intent(context, YLZBActivity.class);
            intent.putExtra("thumbUrl",videoBean.getPreviewUrlThumbSmall());
            intent.putExtra("count",videoBean.getViewersCount());
            intent.putExtra("videoUrl",videoBean.getHlsPlaylist());
            intent.putExtra("name",videoBean.getName());
            intent.putExtra("headerUrl",videoBean.getAvatarUrl());
            intent.putExtra("videoID",videoBean.getId());
            context.startActivity(intent);
        });
    }

    /**
     * Caches the tile's views once per holder; bindItem fills all of them except the gold text.
     */
    public class BlogVideoViewHolder extends RecyclerView.ViewHolder{
        private ImageView roundedImageView;
        private ImageView headerImg,newImg;
        private TextView nameTv,goldTv,numTv,vipTv;
        public BlogVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.id_blog_video_img);
            headerImg = itemView.findViewById(R.id.id_blog_video_head);
            newImg = itemView.findViewById(R.id.id_blog_video_new);
            nameTv = itemView.findViewById(R.id.id_blog_video_name);
            goldTv = itemView.findViewById(R.id.id_blog_video_gold);
            numTv = itemView.findViewById(R.id.id_blog_video_num);
            vipTv = itemView.findViewById(R.id.id_blog_video_vip);
        }
    }
}
