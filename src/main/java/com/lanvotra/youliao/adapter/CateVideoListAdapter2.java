/*
 * Shows VideoBean entries as cards with a cover, the name, a watch count, the time text and a
 * VIP-or-paid label, and opens YLSPBFActivity with the entry's id and name on tap. The card size
 * is computed once in the constructor and applied through setItemSize on each bind.
 * onBindViewHolder casts the holder and hands off to bindItem, which fills one card from the list.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;
import com.lanvotra.youliao.R;

public class CateVideoListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoBean> beans;
    private int width;
    private int height;

    /**
     * A null list becomes an empty one, so the adapter shows nothing instead of failing; with a
     * 1080-wide screen and 30dp coming to 90, the card is 540 wide and 540*9/16 = 303 + 90 = 393
     * high.
     */
    public CateVideoListAdapter2(Context context, ArrayList beans) {
        this.context = context;
        this.beans = null != beans ? beans : new ArrayList<>();
        width = DisplayShareUtils.getScreenWidth(context) / 2;
        height = width * 9 / 16 + DisplayShareUtils.dp2px(context,30F);
    }

    /**
     * Three cases: no params gets new RecyclerView.LayoutParams of w x h; params already at w x h
     * are left alone, avoiding a layout request; any other size is written into the existing
     * params and set again.
     */
    public final void setItemSize(View v, int w, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            v.setLayoutParams(new RecyclerView.LayoutParams(w, h));
            return;
        }
        if (lp.width == w && lp.height == h) {
            return;
        }
        lp.width = w;
        lp.height = h;
        v.setLayoutParams(lp);
    }

    @NonNull
    @Override
    public CateVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the item keeps the params built from
        // its XML and setItemSize normally takes the compare-or-update path.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cate_video_list,viewGroup,false);
        CateVideoViewHolder cateVideoViewHolder = new CateVideoViewHolder(view);
        return cateVideoViewHolder;
    }

    @Override
    public int getItemCount() {
        return null ==beans ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CateVideoViewHolder) holder,position);
    }

    public void bindItem(CateVideoViewHolder cateVideoViewHolder, int position){
        VideoBean bean = beans.get(position);
        cateVideoViewHolder.videoNameTv.setText(bean.getName());
        cateVideoViewHolder.playerTv.setText(bean.formatWatchTimes());
        cateVideoViewHolder.timeTv.setText(bean.getTime());
        // A value of 1 from getIsBuy shows "VIP"; any other value shows the paid label.
        cateVideoViewHolder.labelTv.setText(1 == bean.getIsBuy()?"VIP":"付费");
        // Applied on every bind so a recycled card always ends up at the width and height worked
        // out in the constructor.
        setItemSize(cateVideoViewHolder.itemView,width,height);
        ImageLoader.loadCenterCroppedImage(cateVideoViewHolder.videoImg,bean.getVideoImage(),5);
        // The lambda captures this bind's bean, so the tap opens the entry the card showed when it
        // was bound.
        cateVideoViewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId",bean.getId());
            intent.putExtra("title",bean.getName());
            context.startActivity(intent);
        });
    }


   /**
    * Looks up the card's views once per holder for reuse across binds.
    */
   public class CateVideoViewHolder extends RecyclerView.ViewHolder{
        private TextView videoNameTv;
        private SimpleDraweeView videoImg;
        private TextView playerTv,timeTv,labelTv;
        public CateVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoNameTv = itemView.findViewById(R.id.id_cate_video_list_name);
            videoImg = itemView.findViewById(R.id.id_cate_video_list_img);
            playerTv = itemView.findViewById(R.id.id_cate_video_list_players);
            timeTv = itemView.findViewById(R.id.id_cate_video_list_times);
            labelTv = itemView.findViewById(R.id.id_cate_video_list_tabel);
        }
    }
}
