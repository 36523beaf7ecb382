package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLAWBFActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * 视频列表数据适配器
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * View type for the full-width long-video layout; any other type uses the two-column grid
     * layout.
     */
    private static final int LONG_TYPE = -1;

    /**
     * Grid covers are width × 0.618 tall, rounded.
     */
    private static final float RECOMMEND_IMAGE_RATIO = 0.618f; //推荐位显示数据的宽高比

    private ArrayList<VideoBean> beans;
    private Context context;
    private int width;
    private int height;
    /**
     * The whole list uses one view type, taken from this field.
     */
    private int type = -1;

    /**
     * 2 opens YLAWBFActivity; any other value opens YLSPBFActivity.
     */
    private int videoType;

    /**
     * A null list becomes an empty one. width and height stay 0 until setListType runs, so it must
     * be called before items bind, or covers are sized 0×0.
     */
    public VideoListAdapter(Context context, ArrayList list, int type) {
        this.context = context;
        this.beans = list == null ? new ArrayList<>() : list;
        this.type = type;
    }

    //设置封面宽高大小
    private void setViewSize(View view, int width, int height) {
        // Layout is requested only when the size actually changes. New params are RecyclerView
        // ones, which fit an item's root view.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        } else {
            if (layoutParams.width != width || layoutParams.height != height) {
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    //设置列表类型及封面宽高
    public void setListType(int listType) {
        this.type = listType;
        // Long rows take the full screen width; grid cells take half.
        width = DisplayShareUtils.getScreenWidth(context) / (type == LONG_TYPE ? 1 : 2);
        if (listType == LONG_TYPE) {
            // The height is a 16:9 cover plus 65dp for the text below. On a 1080px screen at
            // density 3: 1080*9/16 = 607, plus 195 = 802.
            height = width * 9 / 16 + DisplayShareUtils.dp2px(context, 65.0f);
        } else {
            // On a 1080px screen: width 540, height round(540*0.618) = round(333.72) = 334.
            height = Math.round(width * RECOMMEND_IMAGE_RATIO);
        }
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    /**
     * Every position returns the list-wide type, so onCreateViewHolder and the cast in
     * onBindViewHolder always agree.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        VideoBean videoBean = beans.get(i);
        int viewType = getItemViewType(i);
        //长视频样式
        if (LONG_TYPE == viewType) {
            LongVideoViewHolder holder = (LongVideoViewHolder) viewHolder;
            LongVideoViewHolder.getVideoNameTv(holder).setText(videoBean.getName());
            LongVideoViewHolder.getPlayerTv(holder).setText(videoBean.formatWatchTimes());
            LongVideoViewHolder.getTimeTv(holder).setText(videoBean.getTime());
            // isBuy 1 shows "VIP"; any other value shows "付费".
            LongVideoViewHolder.getLabelTv(holder).setText(videoBean.getIsBuy() == 1 ? "VIP" : "付费");

            LongVideoViewHolder.getJgNameTv(holder).setText(videoBean.getUserName());
            // Long rows resize the whole item; grid rows resize only the cover. The image is
            // requested at the same width and height.
            setViewSize(holder.itemView, width, height);
            ImageLoader.loadImageWithSize(LongVideoViewHolder.getVideoImg(holder), videoBean.getVideoImage(), 5, width, height);
            ImageLoader.loadCircleImage(LongVideoViewHolder.getHeaderImg(holder), videoBean.getUserHeader());
            // In the long layout only the cover is clickable, and no activityType extra is sent.
            LongVideoViewHolder.getVideoImg(holder).setOnClickListener(view -> {
                Intent videoIntent = new Intent(context, videoType == 2 ? YLAWBFActivity.class : YLSPBFActivity.class);
                videoIntent.putExtra("videoId", videoBean.getId());
                videoIntent.putExtra("title", videoBean.getName());
                context.startActivity(videoIntent);
            });
        } else {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoViewHolder.getVideoNameTv(holder).setText(videoBean.getName());
            VideoViewHolder.getPlayerTv(holder).setText(videoBean.formatWatchTimes());
            VideoViewHolder.getTimeTv(holder).setText(videoBean.getTime());
            VideoViewHolder.getLabelTv(holder).setText(videoBean.getIsBuy() == 1 ? "VIP" : "付费");
            //设置视频封面
            setViewSize(VideoViewHolder.getVideoImg(holder), width, height);
            ImageLoader.loadImageWithSize(VideoViewHolder.getVideoImg(holder), videoBean.getVideoImage(), 5, width, height);
            // In the grid layout the whole row is clickable, and the list type is passed as
            // activityType.
            holder.itemView.setOnClickListener(view -> {
                Intent videoIntent = new Intent(context, videoType == 2 ? YLAWBFActivity.class : YLSPBFActivity.class);
                videoIntent.putExtra("videoId", videoBean.getId());
                videoIntent.putExtra("title", videoBean.getName());
                videoIntent.putExtra("activityType", type);
                context.startActivity(videoIntent);
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // i is the value from getItemViewType, so -1 selects the long layout.
        if (i == LONG_TYPE) {
            return new LongVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_long_video_list, viewGroup, false));
        }
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list, viewGroup, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private TextView videoNameTv;
        private SimpleDraweeView videoImg;
        private TextView playerTv;
        private TextView timeTv;
        private TextView labelTv;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoNameTv = itemView.findViewById(R.id.id_video_list_name);
            videoImg = itemView.findViewById(R.id.id_video_list_img);
            playerTv = itemView.findViewById(R.id.id_item_video_list_players);
            timeTv = itemView.findViewById(R.id.id_item_video_list_times);
            labelTv = itemView.findViewById(R.id.id_item_video_list_table);
        }

        public static TextView getLabelTv(VideoViewHolder viewHolder) {
            return viewHolder.labelTv;
        }

        public static TextView getPlayerTv(VideoViewHolder viewHolder) {
            return viewHolder.playerTv;
        }

        public static TextView getTimeTv(VideoViewHolder viewHolder) {
            return viewHolder.timeTv;
        }

        public static SimpleDraweeView getVideoImg(VideoViewHolder viewHolder) {
            return viewHolder.videoImg;
        }

        public static TextView getVideoNameTv(VideoViewHolder viewHolder) {
            return viewHolder.videoNameTv;
        }


    }

    public class LongVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImg;
        private TextView jgTv;
        private TextView jgNameTv;
        private TextView videoNameTv;
        private SimpleDraweeView videoImg;
        private TextView playerTv;
        private TextView timeTv;
        private TextView labelTv;

        public LongVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImg = itemView.findViewById(R.id.id_video_long_list_header);
            jgTv = itemView.findViewById(R.id.id_video_long_list_lable);
            jgNameTv = itemView.findViewById(R.id.id_video_long_list_userName);
            videoNameTv = itemView.findViewById(R.id.id_video_long_list_name);
            videoImg = itemView.findViewById(R.id.id_video_long_list_img);
            playerTv = itemView.findViewById(R.id.id_video_long_list_players);
            timeTv = itemView.findViewById(R.id.id_item_video_list_times);
            labelTv = itemView.findViewById(R.id.id_video_long_list_table);
        }

        public static ImageView getHeaderImg(LongVideoViewHolder viewHolder) {
            return viewHolder.headerImg;
        }

        public static TextView getJgNameTv(LongVideoViewHolder viewHolder) {
            return viewHolder.jgNameTv;
        }

        public static TextView getLabelTv(LongVideoViewHolder viewHolder) {
            return viewHolder.labelTv;
        }

        public static TextView getPlayerTv(LongVideoViewHolder viewHolder) {
            return viewHolder.playerTv;
        }

        public static TextView getTimeTv(LongVideoViewHolder viewHolder) {
            return viewHolder.timeTv;
        }

        public static SimpleDraweeView getVideoImg(LongVideoViewHolder viewHolder) {
            return viewHolder.videoImg;
        }

        public static TextView getVideoNameTv(LongVideoViewHolder viewHolder) {
            return viewHolder.videoNameTv;
        }
    }
}
