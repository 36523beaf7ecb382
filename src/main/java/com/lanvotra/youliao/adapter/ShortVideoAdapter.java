/*
 * Binds short-video tiles, each with a rounded, center-cropped cover, a name and a formatted watch
 * count. All tiles share one fixed height derived from a third of the screen width. A tap starts
 * YLDSPBFActivity with the tapped position and the state set through setType, setPage and
 * setShortVideoBean. Those setters are plain fields read when the tap happens, so they must be set
 * before the user taps or they arrive as 0 and null.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.jiemian.YLDSPBFActivity;

import java.util.ArrayList;

import app.bean.HomeCategory;
import app.bean.VideoBean;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import com.lanvotra.youliao.R;

/**
 * Description : 短视频适配器
 */

public class ShortVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private int height,type,page;
    private HomeCategory shortVideoBean;

    public ShortVideoAdapter(Context context, ArrayList<VideoBean> shortVideoBeans) {
        this.context = context;
        this.videoBeans = shortVideoBeans;
        // A tile is a third of the screen minus 30dp wide, at 9:16, plus 25dp for the text
        // beneath. For a 1080px screen with dp2px returning 90 and 75, width is 270, the image
        // part 270*16/9 = 480, and the height 555.
        int width = (DisplayShareUtils.getScreenWidth(context) / 3)- DisplayShareUtils.dp2px(context,30);
        this.height = width * 16/9 + DisplayShareUtils.dp2px(context,25);
    }
    public void bindItem(ShortVideoViewHolder holder,int pos){
        VideoBean bean = videoBeans.get(pos);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width fills the cell and height is fixed; new params are set only when either differs,
        // so unchanged recycled tiles avoid a layout pass.
        if(layoutParams==null||layoutParams.width!=RelativeLayout.LayoutParams.MATCH_PARENT||layoutParams.height !=height){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = height;
            holder.itemView.setLayoutParams(params);
        }
        ImageLoader.loadCenterCroppedImage(holder.draweeView,bean.getVideoImage(),5);
        holder.nameTv.setText(bean.getName());
        holder.playTv.setText(bean.formatWatchTimes());
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLDSPBFActivity.class);
            intent.putExtra("type",type);
            intent.putExtra("page",page);
            // The position is captured at bind time and passed as "current", so the player screen
            // can start at the tapped item within the category passed as "data".
            intent.putExtra("current",pos);
            intent.putExtra("data",(Parcelable) shortVideoBean);
            context.startActivity(intent);
        });
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * The whole category object is passed to the player on tap instead of the single video bean,
     * which lets that screen reach the other items.
     */
    public void setShortVideoBean(HomeCategory category){
        this.shortVideoBean = category;
    }
    @Override
    public ShortVideoAdapter.ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShortVideoAdapter.ShortVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_label_short_video,null));
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShortVideoViewHolder)holder,position);
    }

    public class ShortVideoViewHolder extends RecyclerView.ViewHolder{
        TextView nameTv,vipTv,playTv;
        SimpleDraweeView draweeView;
        public ShortVideoViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.id_label_short_name);
            vipTv = itemView.findViewById(R.id.id_label_short_vip);
            playTv = itemView.findViewById(R.id.id_label_short_num);
            draweeView = itemView.findViewById(R.id.id_label_short_img);
        }
    }
}
