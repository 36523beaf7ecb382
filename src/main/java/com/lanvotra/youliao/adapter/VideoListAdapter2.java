/*
 * Binds a two-column list of video cards, each with a cover sized to half the screen at a 0.618
 * height-to-width ratio, a name, a watch count, a time, a price label and an optional update time.
 * A tap opens YLAWBFActivity when the video type is 2, and YLSPBFActivity otherwise, passing the
 * video id and title. The cell size is computed once in the constructor and reused on every bind.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.jiemian.YLAWBFActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import com.lanvotra.youliao.R;

/**
 * Description : 视频列表适配器
 */

public class VideoListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private int videoType;
    private static final float RECOMMEND_IMAGE_RATIO = 0.618F;
    private int width,height;
    private ArrayList<VideoBean> beans;


    public VideoListAdapter2(Context context, ArrayList<VideoBean> beans) {
        this.context = context;
        // A null list is replaced with an empty one, so getItemCount and bindItem can read the
        // list without a null check.
        this.beans =beans==null?new ArrayList<>():beans;
        width = DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context,10);
        // Each column takes half of the width left after a 10dp margin. For a 1080px screen with
        // dp2px returning 30, width is 1050/2 = 525, and height is round(525*0.618) =
        // round(324.45) = 324.
        width/=2;
        height = Math.round(width * RECOMMEND_IMAGE_RATIO);
    }

    /**
     * Reuses the view's existing params and calls setLayoutParams only when the size changes, so
     * repeated binds at the same size trigger no layout. When the view has no params it gets new
     * RelativeLayout params of the requested size.
     */
    private void setViewSize(View view,int width,int height){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams==null){
            layoutParams = new RelativeLayout.LayoutParams(width,height);
            view.setLayoutParams(layoutParams);
            return;
        }
        if(layoutParams.width== width&&layoutParams.height==height){
            return;
        }
        layoutParams.width=width;
        layoutParams.height= height;
        view.setLayoutParams(layoutParams);
    }
    public void bindItem(VideoListViewHolder holder, int pos){
        VideoBean bean = beans.get(pos);
        holder.videoNameTv.setText(bean.getName());
        holder.playerTv.setText(bean.formatWatchTimes());
        holder.timeTv.setText(bean.getTime());
        // Any isBuy value other than 1, including 0, shows the "付费" label.
        holder.labelTv.setText(bean.getIsBuy()==1?"VIP":"付费");
        // Both branches set the visibility because holders are recycled: a row whose bean has no
        // update time must hide a label left visible by the row's previous bean.
        if(!TextUtils.isEmpty(bean.getUpdateTime())){
            holder.updateTimeTv.setVisibility(View.VISIBLE);
            holder.updateTimeTv.setText(bean.getUpdateTime());
        }else {
            holder.updateTimeTv.setVisibility(View.GONE);
        }
        setViewSize(holder.videoImg,width,height);
        // The cover is sized first so that the loader, given the same width and height, decodes
        // the image at the size it will be shown.
        ImageLoader.loadImageWithSize(holder.videoImg,bean.getVideoImage(),5,width,height);
        holder.itemView.setOnClickListener(view -> {
            // videoType is read when the tap happens, so calling setVideoType after binding still
            // picks the player screen for rows already shown. Until it is set the value is 0,
            // which opens YLSPBFActivity.
            Intent intent = new Intent(context,videoType==2?YLAWBFActivity.class: YLSPBFActivity.class);
            intent.putExtra("videoId",bean.getId());
            intent.putExtra("title",bean.getName());
            context.startActivity(intent);
        });
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list,parent,false));
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public int getItemCount() {
        return beans == null?0:beans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoListViewHolder)holder,position);
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder{
        private TextView updateTimeTv,videoNameTv,playerTv,timeTv,labelTv;
        private SimpleDraweeView videoImg;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            updateTimeTv = itemView.findViewById(R.id.id_video_list_updateTime);
            videoNameTv = itemView.findViewById(R.id.id_video_list_name);
            videoImg = itemView.findViewById(R.id.id_video_list_img);
            playerTv = itemView.findViewById(R.id.id_item_video_list_players);
            timeTv = itemView.findViewById(R.id.id_item_video_list_times);
            labelTv = itemView.findViewById(R.id.id_item_video_list_table);
        }

    }
}
