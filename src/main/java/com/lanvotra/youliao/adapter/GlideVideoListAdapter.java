/*
 * Shows VideoBean entries as cards whose width is a share of the screen, with a cover, the name, a
 * watch count, the time and update-time texts and a VIP-or-paid label. Tapping the cover opens
 * YLSPBFActivity with the entry's id and name. setBeans swaps the list and refreshes the whole
 * adapter, while bindItem sizes each card with setItemSize and asks ImageLoader for a cover that
 * fits above the 60dp text area.
 */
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

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;
import com.lanvotra.youliao.R;

public class GlideVideoListAdapter extends RecyclerView.Adapter {
    /**
     * Height-to-width ratio of the cover, applied to the card width.
     */
    private static final float FIRST_ROW_IMAGE_RATIO = 0.62f;

    private Context context;
    private ArrayList<VideoBean> beans;
    private int width;
    private int height;

    /**
     * With a 1080-wide screen and 60dp coming to 180: width is round(1080*0.43) = round(464.4) =
     * 464, and height is round(464*0.62) = round(287.68) = 288 + 180 = 468.
     */
    public GlideVideoListAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = null != beans ? beans : new ArrayList<>();
        int screenWidth = DisplayShareUtils.getScreenWidth(context);
        width = Math.round(screenWidth * 0.43F);
        height = Math.round(width * FIRST_ROW_IMAGE_RATIO) + DisplayShareUtils.dp2px(context, 60F);
    }

    /**
     * New params only when none exist, nothing when the size already matches, otherwise the
     * existing params are resized and set again.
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
    public GlideVideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list_glide, viewGroup, false);
        return new GlideVideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return null == beans ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GlideVideoViewHolder) holder, position);
    }

    /**
     * A null list is replaced by an empty one; passing the list already held returns without
     * notifying, so in-place edits of that list need their own notify call.
     */
    public void setBeans(ArrayList beans) {
        if (null == beans) {
            beans = new ArrayList<>();
        }
        if (this.beans == beans) {
            return;
        }
        this.beans = beans;
        // Every row is rebound, since no finer change is known.
        notifyDataSetChanged();
    }

    public void bindItem(GlideVideoViewHolder videoListViewHolder, int position) {
        VideoBean bean = beans.get(position);
        videoListViewHolder.videoNameTv.setText(bean.getName());
        videoListViewHolder.playerTv.setText(bean.formatWatchTimes());
        videoListViewHolder.timeTv.setText(bean.getTime());
        videoListViewHolder.labelTv.setText(1 == bean.getIsBuy() ? "VIP" : "付费");
        setItemSize(videoListViewHolder.itemView, width, height);
        videoListViewHolder.updateTv.setText(bean.getUpdateTime());
        // the cover leaves 60dp of the item for the text below it
        int imageHeight = Math.max(1, height - DisplayShareUtils.dp2px(context, 60F));
        ImageLoader.loadImageWithSize(videoListViewHolder.videoImg, bean.getVideoImage(), 5, width, imageHeight);
        // Only the cover reacts to taps, not the whole card; the lambda captures this bind's bean.
        videoListViewHolder.videoImg.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId", bean.getId());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        });
    }


    public class GlideVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv;
        private ImageView videoImg;
        private TextView playerTv, timeTv, labelTv;
        private TextView updateTv;

        public GlideVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTv = itemView.findViewById(R.id.id_video_list_glide_update);
            videoNameTv = itemView.findViewById(R.id.id_video_list_glide_name);
            videoImg = itemView.findViewById(R.id.id_video_list_glide_img);
            playerTv = itemView.findViewById(R.id.id_item_video_list_glide_players);
            timeTv = itemView.findViewById(R.id.id_item_video_list_glide_times);
            labelTv = itemView.findViewById(R.id.id_item_video_list_glide_table);
            // FIT_XY stretches the loaded cover to fill the view on both axes.
            videoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

}
