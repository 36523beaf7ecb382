/*
 * Adapts a list of VideoBean items to cover cards, each half the screen width wide. The
 * constructor computes a single card size from the screen width. bindItem applies that size
 * through setViewSize, fills the name, watch count, time and a VIP or paid label, and loads the
 * cover through ImageLoader. It also sets a click listener that opens TXSPBFActivity with the
 * video's id and name. A null list is replaced by an empty one, so the count is zero instead of
 * failing.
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
import com.lanvotra.youliao.jiemian.TXSPBFActivity;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

/**
 * 分类视频列表的适配器
 */
public class CateVideoListAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoBean> beans;
    private int itemWidth;      // 单个元素宽度
    private int itemHeight;

    public CateVideoListAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans != null ? beans : new ArrayList<>();
        this.itemWidth = DisplayShareUtils.getScreenWidth(context) / 2;      // 单个数据的宽度
        // The height holds a 16:9 image area plus 30dp for text. For example, a 1080px screen
        // gives a width of 540 and an image of 540*9/16 = 303 in integer math; if dp2px gives 90
        // for 30dp, the height is 393.
        this.itemHeight = itemWidth * 9 / 16 + DisplayShareUtils.dp2px(context, 30.0F);
    }

    /**
     * Creates RecyclerView.LayoutParams when the view has none. It skips setLayoutParams when the
     * size already matches, so rebinding a recycled card does not request a new layout.
     */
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

    @Override
    public int getItemCount() {
        if (beans == null) return 0;
        return beans.size();
    }

    @Override
    public CateVideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the XML root keeps its layout params
        // for setViewSize to adjust.
        return new CateVideoHolder(LayoutInflater.from(context).inflate(R.layout.item_cate_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CateVideoHolder) holder, position);
    }

    public void bindItem(CateVideoHolder holder, int position) {
        VideoBean bean = beans.get(position);
        holder.getVideoNameTv().setText(bean.getName());
        holder.getPlayerTv().setText(bean.formatWatchTimes());
        holder.getTimeTv().setText(bean.getTime());
        // 1表示VIP视频，其他为付费视频
        holder.getLabelTv().setText(bean.getIsBuy() == 1 ? "VIP" : "付费");

        // 设置布局
        int width = itemWidth;
        int height = itemHeight;
        // The size is applied on every bind, so each holder matches the size computed in the
        // constructor whatever it held before.
        setViewSize(holder.itemView, width, height);

        ImageLoader.loadImage(holder.getVideoImg(), bean.getVideoImage(), 5);
        // The lambda captures this bean, so a click opens the video last bound to this holder;
        // each rebind replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, TXSPBFActivity.class);
            intent.putExtra("videoId", bean.getId());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        });
    }

    /**
     * Caches the card's text views and the Fresco cover view that bindItem fills.
     */
    public class CateVideoHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv;
        private SimpleDraweeView videoImg;
        private TextView playerTv;
        private TextView timeTv;
        private TextView labelTv;

        public CateVideoHolder(View view) {
            super(view);
            videoNameTv = view.findViewById(R.id.id_cate_video_list_name);
            videoImg = view.findViewById(R.id.id_cate_video_list_img);
            playerTv = view.findViewById(R.id.id_cate_video_list_players);
            timeTv = view.findViewById(R.id.id_cate_video_list_times);
            labelTv = view.findViewById(R.id.id_cate_video_list_tabel);
        }

        public TextView getVideoNameTv() {
            return videoNameTv;
        }

        public SimpleDraweeView getVideoImg() {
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
