/*
 * Adapts VideoBean items to cover cards in one of two modes, chosen at construction. If the list
 * has an odd size, the first card is given the full screen width and the rest get half; with an
 * even size, every card is half width. When hideUpdateTime is false, cards get fixed heights: a
 * 16:9 or 2:1 image plus 55dp. When it is true, the holder hides the update text and pins the
 * title to the bottom, and computeImageHeight sets the heights. setBeans swaps the list and
 * refreshes all rows.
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
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * 视频列表的适配器
 */
public class VideoListAdapter3 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoBean> beans;
    private int halfWidth;      // 半屏
    private int halfHeight;
    private int fullWidth;      // 全屏幕
    private int fullHeight;
    private int titleOnlyHeight;
    /**
     * These are the image height-to-width ratios used when the update time is hidden: 0.54 for the
     * full-width first card and 0.618 for half-width cards.
     */
    private static final float FULL_WIDTH_IMAGE_RATIO = 0.54f;
    private static final float GOLDEN_IMAGE_RATIO = 0.618f;

    public boolean isHideUpdateTime() {
        return hideUpdateTime;
    }

    /**
     * Fixed for the adapter's life. The holder constructor reads it, so every holder is built with
     * this mode's layout.
     */
    private boolean hideUpdateTime;

    public VideoListAdapter3(Context context, ArrayList beans, boolean hideUpdateTime) {
        this.context = context;
        this.beans = beans != null ? beans : new ArrayList<>();
        this.hideUpdateTime = hideUpdateTime;
        halfWidth = DisplayShareUtils.getScreenWidth(context) / 2;      // 半屏宽度
        // For example, on a 1080px screen where 55dp is 165px, a half card is 540 wide and
        // 540*9/16 + 165 = 468 tall. A full card is 1080 wide and 540 + 165 = 705 tall.
        halfHeight = halfWidth * 9 / 16 + DisplayShareUtils.dp2px(context, 55.0F);
        fullWidth = DisplayShareUtils.getScreenWidth(context);
        fullHeight = fullWidth / 2 + DisplayShareUtils.dp2px(context, 55.0F);
        // This is the strip kept below the image for the title when the update time is hidden.
        titleOnlyHeight = DisplayShareUtils.dp2px(context, 34.0F);
    }

    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            return;
        }
        if (params.width == width && params.height == height) return;

        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Multiplies the width by the ratio, rounds, and adds titleOnlyHeight. For example, with 34dp
     * = 102px, a half width of 540 gives round(333.72) = 334, plus 102 = 436. A full width of 1080
     * gives 583 + 102 = 685.
     */
    public final int computeImageHeight(int width, boolean isFullWidthItem) {
        float ratio = isFullWidthItem ? FULL_WIDTH_IMAGE_RATIO : GOLDEN_IMAGE_RATIO;
        int innerImageHeight = Math.round(width * ratio);
        return innerImageHeight + titleOnlyHeight;
    }

    @Override
    public int getItemCount() {
        if (beans == null) return 0;
        return beans.size();
    }

    @Override
    public VideoListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoListHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list_glide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoListHolder) holder, position);
    }

    public void bindItem(VideoListHolder holder, int position) {
        VideoBean bean = beans.get(position);
        holder.getVideoNameTv().setText(bean.getName());
        holder.getPlayerTv().setText(bean.formatWatchTimes());
        holder.getTimeTv().setText(bean.getTime());
        // 1表示VIP视频，其他为付费视频
        holder.getLabelTv().setText(bean.getIsBuy() == 1 ? "VIP" : "付费");

        // 设置布局
        int width;
        int height;
        // The size depends on the list's parity as well as the position, so adding or removing one
        // item changes every card's size. Only a full refresh, as setBeans does, reapplies it
        // everywhere.
        if (beans.size() % 2 > 0) {
            width = (position == 0 ? fullWidth : halfWidth);
            if (hideUpdateTime) {
                height = computeImageHeight(width, (position == 0));
            } else {
                height = (position == 0 ? fullHeight : halfHeight);
            }
        } else {
            width = halfWidth;
            if (hideUpdateTime) {
                height = computeImageHeight(width, false);
            } else {
                height = halfHeight;
            }
        }
        // Creates params when missing and skips setLayoutParams when the size is unchanged, which
        // avoids a relayout on rebinding.
        setViewSize(holder.itemView, width, height);

        // 设置更新时间
        if (!hideUpdateTime) {
            // In hidden mode this view is already GONE from the holder constructor, so it is left
            // unset.
            holder.getUpdateTv().setText(bean.getUpdateTime());
        }

        if (hideUpdateTime) {
            // The image area excludes the title strip and is at least 1px, so the loader never
            // gets a zero or negative height.
            int imageHeight = Math.max(1, height - titleOnlyHeight);
            ImageLoader.loadImageWithSize(holder.getVideoImg(), bean.getVideoImage(), 5, width, imageHeight);
        } else {
            // In this mode the loader is asked for the whole card size, text area included.
            ImageLoader.loadImageWithSize(holder.getVideoImg(), bean.getVideoImage(), 5, width, height);
        }
        // Only the cover image takes clicks. It opens YLSPBFActivity with the id and name of the
        // bean bound last.
        holder.getVideoImg().setOnClickListener(v -> {
            Intent intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId", bean.getId());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        });
    }

    /**
     * A null argument becomes an empty list. Passing the current instance returns early without
     * notifying, so callers who change that list in place must notify the adapter themselves.
     */
    public void setBeans(ArrayList beans) {
        if (beans == null) beans = new ArrayList<>();
        if (this.beans == beans) return;
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Inner class, so it reads the adapter's hideUpdateTime when it is built.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder {
        private TextView updateTv;
        private TextView videoNameTv;
        private ImageView videoImg;
        private TextView playerTv;
        private TextView timeTv;
        private TextView labelTv;

        public VideoListHolder(View view) {
            super(view);
            updateTv = view.findViewById(R.id.id_video_list_glide_update);
            videoNameTv = view.findViewById(R.id.id_video_list_glide_name);
            videoImg = view.findViewById(R.id.id_video_list_glide_img);
            playerTv = view.findViewById(R.id.id_item_video_list_glide_players);
            timeTv = view.findViewById(R.id.id_item_video_list_glide_times);
            labelTv = view.findViewById(R.id.id_item_video_list_glide_table);
            // 隐藏更新时间时，封面拉伸填充，标题对齐到底部
            if (hideUpdateTime) {
                videoImg.setScaleType(ImageView.ScaleType.FIT_XY);
                updateTv.setVisibility(View.GONE);
                // The cast requires the title's parent to be a RelativeLayout. Removing ABOVE and
                // adding ALIGN_PARENT_BOTTOM moves the title to the card's bottom edge once the
                // update text is gone.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoNameTv.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                videoNameTv.setLayoutParams(params);
            }
        }

        public TextView getUpdateTv() {
            return updateTv;
        }

        public TextView getVideoNameTv() {
            return videoNameTv;
        }

        public ImageView getVideoImg() {
            return videoImg;
        }

        public TextView getPlayerTv() {
            return playerTv;
        }

        public TextView getTimeTv() {
            return timeTv;
        }

        public TextView getLabelTv() {
            return labelTv;
        }
    }
}
