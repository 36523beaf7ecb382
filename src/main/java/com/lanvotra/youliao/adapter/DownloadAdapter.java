/*
 * Lists video downloads, each row showing a name, view count, time, a 16:9 cover, a progress bar
 * with percent text, and a button whose label follows the download state. A full bind sets
 * everything, including the click handlers. A bind with a non-empty payload list refreshes only
 * the progress text, bar and button label, so progress ticks do not reload the cover. The button
 * opens YLBDBFActivity when the state is 2 and otherwise reports to the DownloadListener, as the
 * cancel button does; with no listener set, those clicks do nothing.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLBDBFActivity;

import java.util.ArrayList;
import java.util.List;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class DownloadAdapter extends RecyclerView.Adapter {

    /**
     * Payload key for partial updates. bindPayload does not read payload contents, so any
     * non-empty payload list gives the progress-only refresh.
     */
    public static final String PAYLOAD_PROGRESS = "payload_progress";
    private Context context;
    private ArrayList<VideoBean> beans;
    private int width;
    private int height;
    private DownloadListener onDownloadManagerClickListener;

    public DownloadAdapter(Context context, ArrayList beans) {
        this.context = context;
        // A null list is replaced with an empty one so getItemCount and bindData work on an empty
        // adapter. A non-null list is kept by reference, so the caller's later changes to it show
        // up here after a notify.
        this.beans = beans == null ? new ArrayList<>() : beans;
        int screenWidth = DisplayShareUtils.getScreenWidth(context);
        int dp = DisplayShareUtils.dp2px(context, 20.0F);
        // Half the screen less 20dp, with a 16:9 height. For example, 1080px at density 3 gives
        // 540 - 60 = 480px by 480 * 9 / 16 = 270px.
        width = (screenWidth / 2) - dp;
        height = width * 9 / 16;
    }

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DownloadViewHolder downloadViewHolder = new DownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_download, parent, false));
        return downloadViewHolder;
    }

    public void setOnDownloadManagerClickListener(DownloadListener onDownloadManagerClickListener) {
        this.onDownloadManagerClickListener = onDownloadManagerClickListener;
    }

    @Override
    public int getItemCount() {
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindData((DownloadViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        final DownloadViewHolder holder1 = (DownloadViewHolder) holder;
        bindPayload(holder1, position, payloads);
    }

    public void bindData(DownloadViewHolder holder, int position) {
        final VideoBean bean = beans.get(position);
        holder.videoNameTv.setText(bean.getName());
        holder.playerTv.setText(bean.formatWatchTimes());
        holder.timeTv.setText(bean.getTime());
        updateProgress(holder, bean);
        adjustLayoutParams(holder.videoImg);
        loadCover(holder, bean);
        // Listeners are set on each bind so they capture the current row's bean. State 2 opens the
        // player with the bean under the key data instead of reporting a pause click.
        holder.pauseTv.setOnClickListener(v -> {
            if (bean.getProgressState() == 2) {
                Intent videoActivity = new Intent(context, YLBDBFActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                videoActivity.putExtras(bundle);
                context.startActivity(videoActivity);
                return;
            }
            if (onDownloadManagerClickListener != null)
                onDownloadManagerClickListener.onPauseClick(bean);
        });
        holder.cancelTv.setOnClickListener(v -> {
            if (onDownloadManagerClickListener != null)
                onDownloadManagerClickListener.onCancelClick(bean);
        });
    }

    public void bindPayload(DownloadViewHolder holder, int position, @NonNull List payloads) {
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind. The base implementation forwards it to
            // onBindViewHolder(holder, position), which runs bindData.
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        final VideoBean bean = beans.get(position);
        // Partial update: only the progress text, bar and button label change. The cover, texts
        // and click listeners from the last full bind stay as they were.
        updateProgress(holder, bean);
    }

    public final void adjustLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets RelativeLayout params of the target size; the check that
        // follows then finds them equal and does nothing.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(width, height);
            view.setLayoutParams(params);
        }
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    // Skips reloading when the holder already shows this cover
    public final void loadCover(DownloadViewHolder holder, VideoBean bean) {
        String url = bean.getVideoImage();
        if (TextUtils.equals(DownloadViewHolder.getImageUrl(holder), url)) return;
        // The URL is stored before loading so that a later bind of the same cover returns early.
        DownloadViewHolder.setImageUrl(holder, url);
        ImageLoader.loadImageWithSize(holder.videoImg, url, 5, width, height);

    }

    public final void updateProgress(DownloadViewHolder holder, VideoBean bean) {
        holder.progressTv.setText(bean.getProgress() + "%");
        holder.progressBar.setProgress(bean.getProgress());

        // State 1 shows 暂停, 2 shows 播放 and any other value shows 继续. The pause click in bindData
        // uses the same value 2 to choose playing.
        holder.pauseTv.setText(bean.getProgressState() == 1 ? "暂停" : bean.getProgressState() == 2 ? "播放" : "继续");
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView videoNameTv, pauseTv, progressTv, cancelTv, playerTv, timeTv;

        public SimpleDraweeView videoImg;

        public ProgressBar progressBar;
        /**
         * URL of the cover last requested for this holder, compared in loadCover; it is null until
         * the first load.
         */
        private String imageUrl;

        public DownloadViewHolder(@NonNull View itemView) {
            super(itemView);
            videoNameTv = itemView.findViewById(R.id.id_item_video_download_name);
            videoImg = itemView.findViewById(R.id.id_item_video_download_img);
            playerTv = itemView.findViewById(R.id.id_item_video_download_watches);
            timeTv = itemView.findViewById(R.id.id_item_video_download_time);
            pauseTv = itemView.findViewById(R.id.id_item_video_download_pause);
            progressTv = itemView.findViewById(R.id.id_item_video_download_progressTv);
            cancelTv = itemView.findViewById(R.id.id_item_video_download_cancel);
            progressBar = itemView.findViewById(R.id.id_item_video_download_progress);
        }

        public static String getImageUrl(DownloadViewHolder holder) {
            return holder.imageUrl;
        }

        public static void setImageUrl(DownloadViewHolder holder, String imageUrl) {
            holder.imageUrl = imageUrl;
        }
    }

    /**
     * Receives a row's button clicks; implementations get the row's bean, not its position.
     */
    public interface DownloadListener {
        void onCancelClick(VideoBean videoBean);

        void onPauseClick(VideoBean videoBean);
    }
}
