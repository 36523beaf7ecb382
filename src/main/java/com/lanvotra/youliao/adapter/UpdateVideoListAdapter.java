/*
 * Shows VideoBean entries as cards with a cover, the name, a watch count, the time and update-time
 * texts and a VIP-or-paid label, and opens YLSPBFActivity with the entry's id and name on tap. The
 * constructor fixes the card size once; bindItem applies it with setItemSize and asks ImageLoader
 * for a cover at that same size. onBindViewHolder casts the holder and hands off to bindItem.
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

public class UpdateVideoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<VideoBean> beans;
    private int width;
    private int height;

    public UpdateVideoListAdapter(Context context, ArrayList beans) {
        this.context = context;
        // A null list becomes an empty one; with a 1080-wide screen and 50dp coming to 150, the
        // card is 540 wide and 540*9/16 = 303 + 150 = 453 high.
        this.beans = null != beans ? beans : new ArrayList<>();
        width = DisplayShareUtils.getScreenWidth(context) / 2;
        height = width * 9 / 16 + DisplayShareUtils.dp2px(context, 50F);
    }

    /**
     * New params only when none exist, nothing when the size already matches, otherwise the
     * existing params are resized and set again, so rebinding an unchanged card causes no extra
     * layout request.
     */
    private void setItemSize(View v, int w, int h) {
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
    public UpdateVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the item keeps the params built from
        // its XML.
        View view = LayoutInflater.from(context).inflate(R.layout.item_update_video_list, viewGroup, false);
        UpdateVideoViewHolder updateVideoViewHolder = new UpdateVideoViewHolder(view);
        return updateVideoViewHolder;
    }

    @Override
    public int getItemCount() {
        return null == beans ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((UpdateVideoViewHolder) holder, position);
    }

    public void bindItem(UpdateVideoViewHolder updateVideoViewHolder, int position) {
        VideoBean bean = beans.get(position);
        updateVideoViewHolder.videoNameTv.setText(bean.getName());
        updateVideoViewHolder.playerTv.setText(bean.formatWatchTimes());
        updateVideoViewHolder.timeTv.setText(bean.getTime());
        // A value of 1 from getIsBuy shows "VIP"; any other value shows the paid label.
        updateVideoViewHolder.labelTv.setText(1 == bean.getIsBuy() ? "VIP" : "付费");
        updateVideoViewHolder.updateTv.setText(bean.getUpdateTime());
        // Applied on every bind so recycled cards always match the size from the constructor.
        setItemSize(updateVideoViewHolder.itemView, width, height);
        // The cover is requested at the card's full width and height.
        ImageLoader.loadImageWithSize(updateVideoViewHolder.videoImg, bean.getVideoImage(), 5, width, height);
        // The lambda captures this bind's bean, so the whole card opens the entry it showed when
        // bound.
        updateVideoViewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId", bean.getId());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        });
    }


    /**
     * Looks up the card's views once per holder for reuse across binds.
     */
    public class UpdateVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv;
        private SimpleDraweeView videoImg;
        private TextView playerTv, timeTv, labelTv, updateTv;

        public UpdateVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoNameTv = itemView.findViewById(R.id.id_update_video_list_name);
            videoImg = itemView.findViewById(R.id.id_update_video_list_img);
            playerTv = itemView.findViewById(R.id.id_update_video_list_players);
            timeTv = itemView.findViewById(R.id.id_update_video_list_times);
            labelTv = itemView.findViewById(R.id.id_update_video_list_tabel);
            updateTv = itemView.findViewById(R.id.id_update_video_list_update);
        }
    }
}
