/*
 * Shows videos as two-column cards with 16:9 covers and passes a tapped video to an optional
 * listener. The constructor fixes the cover size from the screen width. bindItem fills the name,
 * watch count and duration, resizes the cover whenever its params differ, and loads the image at
 * that same size. The adapter starts no activity itself; what a tap does depends entirely on the
 * listener set through setOnVideoItemClickListener.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import app.bean.VideoBean;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class VideoDescAdapter extends RecyclerView.Adapter {

    /**
     * Callback that receives the tapped video's VideoBean.
     */
    public interface OnVideoItemClickListener {
        void onItemClick(VideoBean video);
    }

    private OnVideoItemClickListener onVideoItemClickListener;
    /**
     * Must be non-null, because getItemCount calls size on it directly; the list has no setter
     * after construction.
     */
    private ArrayList<VideoBean> beans;
    private Context context;
    private int width;
    private int height;
    private int dp5;
    private int dp2;

    public VideoDescAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans;
        final int screenWidth = DisplayShareUtils.getScreenWidth(context);
        // Half the screen minus 20 dp; with 1080 px and 20 dp = 60 px that is 540 − 60 = 480 px.
        width = screenWidth / 2 - DisplayShareUtils.dp2px(context, 20.0F);
        // 16:9 cover; 480 px wide gives 480 * 9 / 16 = 270 px tall, with integer division rounding
        // down.
        height = width * 9 / 16;
        dp5 = DisplayShareUtils.dp2px(context, 5.0F);
        dp2 = DisplayShareUtils.dp2px(context, 2.0F);
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener onVideoItemClickListener) {
        this.onVideoItemClickListener = onVideoItemClickListener;
    }

    @Override
    public int getItemCount() {
        return beans.size()  ;
    }

    public void bindItem(VideoDescViewHolder holder, int pos) {
        final VideoBean videoBean = beans.get(pos);

        VideoDescViewHolder.getVideoNameTv(holder).setText(videoBean.getName());
        VideoDescViewHolder.getPlayerTv(holder).setText(videoBean.formatWatchTimes());
        // The duration is shown after a fixed label and a colon.
        VideoDescViewHolder.getTimeTv(holder).setText("时长" + ":" + videoBean.getTime());

        final ViewGroup.LayoutParams layoutParams = VideoDescViewHolder.getVideoImg(holder).getLayoutParams();
        // Fresh RelativeLayout params replace the cover's params whenever they are missing or
        // differ from the fixed size; the MATCH_PARENT values from the constructor are overwritten
        // at once.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = width;
            params.height = height;
            VideoDescViewHolder.getVideoImg(holder).setLayoutParams(params);
        }

        // The image is requested at the same width and height applied to the view.
        ImageLoader.loadImageWithSize(VideoDescViewHolder.getVideoImg(holder), videoBean.getVideoImage(), 5, width, height);  //封面

        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (onVideoItemClickListener != null) {
                onVideoItemClickListener.onItemClick(videoBean);
            }
        });
    }

    @Override
    public VideoDescViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root leaves the row root without layout params from the
        // RecyclerView.
        return new VideoDescViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tx_video_des,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoDescViewHolder) holder,position);
    }

    public class VideoDescViewHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv, playerTv, timeTv;
        private ImageView videoImg;

        public VideoDescViewHolder(View itemView) {
            super(itemView);

             videoNameTv =  itemView.findViewById(R.id.id_item_video_des_name);
             videoImg =  itemView.findViewById(R.id.id_item_video_des_img);
             playerTv =  itemView.findViewById(R.id.id_item_video_des_watches);
             timeTv =  itemView.findViewById(R.id.id_item_video_des_time);
        }

        public static TextView getPlayerTv(VideoDescViewHolder holder) {
            return holder.playerTv;
        }

        public static TextView getTimeTv(VideoDescViewHolder holder) {
            return holder.timeTv;
        }

        public static ImageView getVideoImg(VideoDescViewHolder holder) {
            return holder.videoImg;
        }

        public static TextView getVideoNameTv(VideoDescViewHolder holder) {
            return holder.videoNameTv;
        }
    }
}
