/*
 * Shows a two-column grid of video cards and opens a player screen when one is tapped. The
 * constructor works out the half-width and full-width card sizes once from the screen width.
 * bindItem chooses one of those sizes for each position, applies it to the row with setItemLayout,
 * and loads the cover at the matching pixel size. videoType, set by setVideoType, decides which
 * player activity a tap opens. setBeans swaps the data list and rebinds every row.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLAWBFActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;

import app.bean.VideoBean;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class CateVideoAdapter2 extends RecyclerView.Adapter {

    /**
     * Cover height as a fraction of card width; for a 540 px card it gives round(540 * 0.618) =
     * 334 px of image above the title strip.
     */
    private static final float RECOMMEND_IMAGE_RATIO = (float) 0.618;
    private ArrayList<VideoBean> beans;
    private Context context;
    /**
     * Half-screen card size; the height is the image part plus titleHeight.
     */
    private int width;
    private int height;

    /**
     * Full-width card size, used only for position 0 when the item count is odd.
     */
    private int width2;
    private int height2;
    /**
     * Pixel height of the title strip under each cover, subtracted again when sizing the image
     * request.
     */
    private int titleHeight;

    /**
     * 2 opens YLAWBFActivity; any other value, including the default 0, opens YLSPBFActivity.
     */
    private int videoType;

    public CateVideoAdapter2(Context context, ArrayList beans) {
        this.context = context;
        // A null list becomes an empty one, so later calls to beans.get and beans.size never see
        // null.
        this.beans = beans == null ? new ArrayList<>() : beans;
        width = DisplayShareUtils.getScreenWidth(context) / 2;
        titleHeight = DisplayShareUtils.dp2px(context, 25.0F);
        height = Math.round(width * RECOMMEND_IMAGE_RATIO) + titleHeight;

        // with an odd item count the first item spans the full width
        width2 = DisplayShareUtils.getScreenWidth(context);
        // The cover area is half the screen width, so on a 1080 px screen the full-width card is
        // 540 px of image plus the 25 dp title strip.
        height2 = width2 / 2 + DisplayShareUtils.dp2px(context, 25.0F);
    }

    /**
     * Writes the size to the row only when it differs, because recycled rows may carry the other
     * card size.
     */
    private void setItemLayout(View itemView, int width, int height) {
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The row has no params yet, so new RecyclerView params are created with the requested
        // size.
        if (layoutParams == null) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
            itemView.setLayoutParams(params);
            return;
        }
        if (layoutParams.width == width && layoutParams.height == height) {
            return;
        }
        // Mutates the existing params in place, then passes them back through setLayoutParams so
        // the view is laid out again at the new size.
        layoutParams.width = width;
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    /**
     * The size depends on the list's current parity, so a change in item count needs a full
     * rebind, which setBeans triggers through notifyDataSetChanged.
     */
    public void bindItem(CateVideoViewHolder holder, int pos) {
        final VideoBean videoBean = beans.get(pos);

        CateVideoViewHolder.getVideoNameTv(holder).setText(videoBean.getName());
        CateVideoViewHolder.getPlayerTv(holder).setText(videoBean.formatWatchTimes());
        CateVideoViewHolder.getTimeTv(holder).setText(videoBean.getTime());
        // getIsBuy of 1 shows "VIP"; every other value shows the paid label.
        CateVideoViewHolder.getLabelTv(holder).setText(videoBean.getIsBuy() == 1 ? "VIP" : "付费");

        final int itemWidth;
        final int itemHeight;
        // For 5 items, position 0 gets width2 × height2 and positions 1 to 4 get the half size;
        // for 4 items all four are half size.
        if (beans.size() % 2 > 0) {
            itemWidth = pos == 0 ? width2 : width;
            itemHeight = pos == 0 ? height2 : height;
        } else {
            itemWidth = width;
            itemHeight = height;
        }

        setItemLayout(holder.itemView, itemWidth, itemHeight);

        // The image request excludes the title strip and is clamped to at least 1 px, so the
        // loader never gets a zero or negative height.
        ImageLoader.loadImageWithSize(CateVideoViewHolder.getVideoImg(holder),
                videoBean.getVideoImage(), 5, itemWidth, Math.max(1, itemHeight - titleHeight));  //封面

        holder.itemView.setOnClickListener(v -> {
            final String videoId = videoBean.getId();
            Class clickClaz = YLSPBFActivity.class;
            // videoType is read when the tap happens, not at bind time, so a later setVideoType
            // call also changes where already bound rows lead.
            if (videoType == 2) {
                clickClaz = YLAWBFActivity.class;
            }
            Intent intent = new Intent(context, clickClaz);
            intent.putExtra("videoId", videoId);
            intent.putExtra("title", videoBean.getName());
            context.startActivity(intent);
        });
    }

    @Override
    public CateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent with attachToRoot false gives the row params from the parent,
        // which setItemLayout then resizes.
        return new CateVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cate_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CateVideoViewHolder) holder, position);
    }

    /**
     * Passing the same list instance returns without a refresh, so in-place edits to that list
     * need their own notify call.
     */
    public void setBeans(ArrayList beans) {
        if (beans == null)
            beans = new ArrayList<>();

        if (this.beans == beans)
            return;

        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public class CateVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv, playerTv, timeTv, labelTv;
        private SimpleDraweeView videoImg;

        public CateVideoViewHolder(View itemView) {
            super(itemView);

            videoNameTv =  itemView.findViewById(R.id.id_cate_video_list_name);
            videoImg =  itemView.findViewById(R.id.id_cate_video_list_img);
            playerTv =  itemView.findViewById(R.id.id_cate_video_list_players);
            timeTv =  itemView.findViewById(R.id.id_cate_video_list_times);
            labelTv =  itemView.findViewById(R.id.id_cate_video_list_tabel);
        }

        public static TextView getLabelTv(CateVideoViewHolder holder) {
            return holder.labelTv;
        }

        public static TextView getPlayerTv(CateVideoViewHolder holder) {
            return holder.playerTv;
        }

        public static TextView getTimeTv(CateVideoViewHolder holder) {
            return holder.timeTv;
        }

        public static SimpleDraweeView getVideoImg(CateVideoViewHolder holder) {
            return holder.videoImg;
        }

        public static TextView getVideoNameTv(CateVideoViewHolder holder) {
            return holder.videoNameTv;
        }
    }
}
