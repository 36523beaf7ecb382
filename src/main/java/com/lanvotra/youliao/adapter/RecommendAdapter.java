/*
 * Shows video cards with a name, view count, time, a 16:9 cover, a category title, a label chosen
 * from the buy flag, and up to four tag chips built from a comma-separated string. A checkbox
 * reflects each bean's checked flag and is visible only while edit mode is on. Row taps pass the
 * bean to the OnItemClickListener if one is set.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;

import java.util.ArrayList;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class RecommendAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<VideoBean> beans;
    /**
     * Read in bindData, so a change takes effect only when rows are bound again.
     */
    private boolean isEdited = false;
    private OnItemClickListener onVideoItemClickListener;
    private int width;
    private int height;
    /**
     * Chip padding and margin in pixels, computed once in the constructor.
     */
    private int dp5, dp2;

    public RecommendAdapter(Context context, ArrayList data) {
        this.context = context;
        beans = data;
        int screenWidth = DisplayShareUtils.getScreenWidth(context);
        int dp = DisplayShareUtils.dp2px(context, 20.0F);
        // Half the screen less 20dp, with a 16:9 height; at 1080px and density 3 this gives 480 by
        // 270px.
        width = (screenWidth / 2) - dp;
        height = width * 9 / 16;
        dp5 = DisplayShareUtils.dp2px(context, 5.0F);
        dp2 = DisplayShareUtils.dp2px(context, 2.0F);
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendViewHolder videoViewHolder = new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_des, null));
        return videoViewHolder;
    }

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public void setOnItemClickListener(OnItemClickListener onVideoItemClickListener) {
        this.onVideoItemClickListener = onVideoItemClickListener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindData((RecommendViewHolder) holder, position);
    }


    public void bindData(RecommendViewHolder holder, int position) {
        final VideoBean bean = beans.get(position);
        RecommendViewHolder.getVideoNameTv(holder).setText(bean.getName());
        RecommendViewHolder.getPlayerTv(holder).setText(bean.formatWatchTimes());
        RecommendViewHolder.getTimeTv(holder).setText(bean.getTime());
        RecommendViewHolder.getCheckBox(holder).setVisibility(isEdited ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind, whether or not the box is visible, so a recycled
        // row never keeps another item's tick.
        RecommendViewHolder.getCheckBox(holder).setChecked(bean.isChecked());
        // An isBuy value of 1 shows VIP; any other value shows 付费.
        RecommendViewHolder.getLabelTv(holder).setText(bean.getIsBuy() == 1 ? "VIP" : "付费");
        ViewGroup.LayoutParams layoutParams = RecommendViewHolder.getVideoImg(holder).getLayoutParams();
        // The params are replaced whenever the size differs, including when the view has none. The
        // new RelativeLayout params start as match_parent and are then set to the fixed size.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.width = width;
            layoutParams.height = height;
            RecommendViewHolder.getVideoImg(holder).setLayoutParams(layoutParams);
        }
        // The cover is loaded on every bind at the card size with corner value 5.
        ImageLoader.loadImageWithSize(RecommendViewHolder.getVideoImg(holder), bean.getVideoImage(), 5, width, height);

        RecommendViewHolder.getOtgTv(holder).setText(bean.getCategoryTitle());
        String tag = bean.getOrgTag();
        // The chips are cleared first, because the layout is reused across rows and chips from a
        // previous item would otherwise stay.
        RecommendViewHolder.getTagLayout(holder).removeAllViews();
        if (!TextUtils.isEmpty(tag)) {
            // split keeps empty pieces between commas, so "a,,b" yields a blank chip in the
            // middle, while trailing empty pieces are dropped.
            String[] split = tag.split(",");
            // Show at most four tags
            for (int i = 0; i < (split.length > 4 ? 4 : split.length); i++) {
                TextView textView = new TextView(context);

                textView.setText(split[i]);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setTextSize(11);
                textView.setMaxLines(1);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(dp5, dp2, dp5, dp2);
                textView.setBackground(context.getResources().getDrawable(R.drawable.radius_left_right_5_33));
                RecommendViewHolder.getTagLayout(holder).addView(textView);
                // The params are read after addView because the LinearLayout assigns its own
                // LayoutParams at that point; before it, the view has none. The right margin
                // spaces the chips dp5 apart.
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                textParams.setMargins(0, 0, dp5, 0);
                textView.setLayoutParams(textParams);
            }
        }
        // The listener is replaced on each bind to capture this row's bean; with no listener set,
        // a tap does nothing.
        holder.itemView.setOnClickListener(v -> {

            if (onVideoItemClickListener != null)
                onVideoItemClickListener.onItemClick(bean);


        });

    }


    public interface OnItemClickListener {
        void onItemClick(VideoBean videoBean);
    }

    /**
     * Looks up the card's views once per inflated item; the static getters hand them to bindData.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView videoNameTv, labelTv, playerTv, timeTv, otgTv;

        private CheckBox checkBox;

        private LinearLayout tagLayout;
        private SimpleDraweeView videoImg;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            videoNameTv = itemView.findViewById(R.id.id_item_video_des_name);//影视名称
            checkBox = itemView.findViewById(R.id.id_item_video_des_check);//复选框
            videoImg = itemView.findViewById(R.id.id_item_video_des_img);//影视封面
            playerTv = itemView.findViewById(R.id.id_item_video_des_watches);//影视播放次数
            timeTv = itemView.findViewById(R.id.id_item_video_des_time);
            labelTv = itemView.findViewById(R.id.id_item_video_des_table);//VIP标签
            otgTv = itemView.findViewById(R.id.id_item_video_des_otg);//影视类型
            tagLayout = itemView.findViewById(R.id.id_item_video_des_tagLayout);//影视标签
        }

        public static TextView getVideoNameTv(RecommendViewHolder holder) {
            return holder.videoNameTv;
        }

        public static TextView getLabelTv(RecommendViewHolder holder) {
            return holder.labelTv;
        }

        public static TextView getPlayerTv(RecommendViewHolder holder) {
            return holder.playerTv;
        }

        public static TextView getTimeTv(RecommendViewHolder holder) {
            return holder.timeTv;
        }

        public static TextView getOtgTv(RecommendViewHolder holder) {
            return holder.otgTv;
        }

        public static CheckBox getCheckBox(RecommendViewHolder holder) {
            return holder.checkBox;
        }

        public static SimpleDraweeView getVideoImg(RecommendViewHolder holder) {
            return holder.videoImg;
        }

        public static LinearLayout getTagLayout(RecommendViewHolder holder) {
            return holder.tagLayout;
        }
    }
}
