/*
 * Shows a grid of AI video cards: each card's image is sized to half the screen width minus a
 * margin, at a 9:16 portrait ratio, and shows a time label and a work count. Tapping a card opens
 * AiVideoActivity with the tapped VideoBean and the two coin strings. The cell size is computed
 * once in the constructor and reused on every bind. RecyclerView drives the calls:
 * onCreateViewHolder inflates a row, then onBindViewHolder hands it to bindItem.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.jiemian.AiVideoActivity;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import com.lanvotra.youliao.R;

public class AiVideoAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private String coin1,coin2;
    private int width,height;
    public AiVideoAdapter(Context context, ArrayList<VideoBean> videoBeans) {
        this.context = context;
        this.videoBeans = videoBeans;
        // Each cell gets half of the screen width left after a 20dp margin. With a 1080px screen
        // and dp2px returning 60, width is (1080-60)/2 = 510. Height is 510*16/9 = 906, because
        // integer division truncates.
        width = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context,20))/2;
        height = width * 16 /9;
    }
    public void bindItem(AiVideoViewHolder holder, int pos){
        VideoBean video = videoBeans.get(pos);
        ViewGroup.LayoutParams layoutParams = AiVideoViewHolder.getDraweeView(holder).getLayoutParams();
        // Recycled holders usually already carry the right size, so new params are set only when
        // the size differs or none exist. This avoids asking for a fresh layout on every rebind.
        if(layoutParams==null || layoutParams.width!=width || layoutParams.height!=height){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            params.width = width;
            params.height = height;
            AiVideoViewHolder.getDraweeView(holder).setLayoutParams(params);
        }
        String bean = video.getVideoImage();
        ImageLoader.loadImageWithSize(AiVideoViewHolder.getDraweeView(holder),bean,5,width,height);
        AiVideoViewHolder.getTextView(holder).setText(video.getTime());
        AiVideoViewHolder.getCountTv(holder).setText(video.getWorkCount()+"次");
        // The lambda reads coin1 and coin2 from the fields when the tap happens, not when the row
        // is bound. A later setCoins call therefore reaches rows already on screen; before any
        // call both extras are null.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, AiVideoActivity.class);
            intent.putExtra("coin1",coin1);
            intent.putExtra("coin2",coin2);
            intent.putExtra("video",(Parcelable) video);
            context.startActivity(intent);
        });
    }

    /**
     * Stores the two coin values that every card tap forwards as the "coin1" and "coin2" extras.
     * No rebind is needed because the values are read at click time.
     */
    public void setCoins(String coin1, String coin2) {
        this.coin1 = coin1;
        this.coin2 = coin2;
    }

    @Override
    public AiVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AiVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_video,null));
    }

    @Override
    public int getItemCount() {
        return videoBeans.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AiVideoViewHolder)holder,position);
    }

    /**
     * Looks up the cover image, time label and count label once per inflated row, so binding does
     * not search the view tree again.
     */
    public class AiVideoViewHolder extends RecyclerView.ViewHolder{
        private ImageView draweeView;
        private TextView textView,countTv;
        public AiVideoViewHolder(View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.id_item_ai_video_iv);
            textView = itemView.findViewById(R.id.id_item_ai_video_time);
            countTv = itemView.findViewById(R.id.id_item_ai_video_count);
        }

        public static TextView getCountTv(AiVideoViewHolder holder) {
            return holder.countTv;
        }

        public static ImageView getDraweeView(AiVideoViewHolder holder) {
            return holder.draweeView;
        }


        public static TextView getTextView(AiVideoViewHolder holder) {
            return holder.textView;
        }
    }
}
