/*
 * Binds short-video entries into items, one VideoBean per position. Unlike the other adapters, it
 * is typed to VideoViewHolder, so onBindViewHolder fills the holder directly. It sets the cover
 * and round avatar images through ImageLoader, the caption, user name, tag and duration, and the
 * follow and collect states. Tapping the avatar opens YLDSPZZActivity for the video's org id.
 * Fields such as container, progress, xzIv, vipTv and tv are looked up but not set here; being
 * public, they can be reached by any code holding the holder.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLDSPZZActivity;

import java.util.List;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    /**
     * Kept by reference; getItemCount reads its current size.
     */
    private List<VideoBean> mVideoBeans;
    private Context context;

    public VideoAdapter(List<VideoBean> videoBeans, Context context) {
        this.mVideoBeans = videoBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false applies the XML root's layout width and
        // height as the item's layout params. RecyclerView still does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok2, viewGroup, false);
        VideoViewHolder homeViewHolder = new VideoViewHolder(view);
        return homeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder viewHolder, int i) {
        VideoBean videoBean = mVideoBeans.get(i);
        ImageLoader.loadDefaultImage(viewHolder.cover, videoBean.getVideoImage());
        ImageLoader.loadCircleImage(viewHolder.headerIv, videoBean.getUserHeader());
        // The click opens the page with the extra "userId" set to the video's org id, not a user
        // id.
        viewHolder.headerIv.setOnClickListener(v -> {
            Intent intent = new Intent(context, YLDSPZZActivity.class);
            intent.putExtra("userId", videoBean.getOrgId());
            context.startActivity(intent);
        });

        viewHolder.contentTv.setText(videoBean.getName());
        viewHolder.nameTv.setText("@" + videoBean.getUserName());
        viewHolder.labelTv.setText(videoBean.getOrgTag());
        viewHolder.timeTv.setText("完整版时长:" + videoBean.getTime());

        // The followed state is shown only when getIsAttention returns 1. The text and the icon's
        // selected state switch together.
        viewHolder.likeTv.setText(videoBean.getIsAttention() == 1 ? "已关注" : "关注");
        viewHolder.likeIv.setSelected(videoBean.getIsAttention() == 1);

        viewHolder.scTv.setText(videoBean.getIsEnshrine() == 0 ? "收藏" : "已收藏");

        viewHolder.scIv.setSelected(videoBean.getIsEnshrine() == 1);

    }

    @Override
    public int getItemCount() {
        return mVideoBeans.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView cover;
        private ImageView headerIv;
        public ImageView likeIv;
        public TextView likeTv;
        public TextView scTv;
        public ImageView scIv;
        public ImageView xzIv;
        public SeekBar progress;
        public TextView vipTv;
        public TextView timeTv;
        public TextView contentTv;
        public TextView nameTv;
        public TextView labelTv;
        public TextView tv;

        public VideoViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.container);
            cover = (ImageView) view.findViewById(R.id.id_item_tik_tok_cover);

            headerIv = (ImageView) view.findViewById(R.id.id_item_tik_tok_header);

            likeIv = view.findViewById(R.id.id_item_tik_tok_likeIv);
            likeTv = view.findViewById(R.id.id_item_tik_tok_likeTv);
            scTv = view.findViewById(R.id.id_item_tik_tok_scTv);
            scIv = view.findViewById(R.id.id_item_tik_tok_scIv);
            xzIv = view.findViewById(R.id.id_item_tik_tok_xuanzhuanIv);
            progress = view.findViewById(R.id.id_item_tik_tok_progress);
            vipTv = view.findViewById(R.id.id_item_tik_tok_vipTv);
            timeTv = view.findViewById(R.id.id_item_tik_tok_time);
            contentTv = view.findViewById(R.id.id_item_tik_tok_contentTv);
            nameTv = view.findViewById(R.id.id_item_tik_tok_name);
            labelTv = view.findViewById(R.id.id_item_tik_tok_labelTv);
            tv = view.findViewById(R.id.id_item_tik_tok_tv);

            // Storing the holder as the view's tag lets code that has only the item view get the
            // holder back with getTag.
            view.setTag(this);
        }
    }
}
