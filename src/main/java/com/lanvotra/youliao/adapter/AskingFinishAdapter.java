/*
 * Shows a list of VideoBean entries as cards, each with a cover image, the name, the time and
 * update-time texts and a row of tag chips, and opens YLSPBFActivity for the tapped entry. The
 * constructor works out the cover size and chip spacing once, and every bind reuses them.
 * onCreateViewHolder inflates a card and caches its views in the holder; onBindViewHolder only
 * casts the holder and hands off to bindItem, which fills the views for one position.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class AskingFinishAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Kept as the caller's list; getItemCount and bindItem read it directly, so it has to be
     * non-null and stay in step with what the adapter was last told.
     */
    private ArrayList<VideoBean> beans;
    /**
     * Cover size in pixels: half the screen width less the 20dp offset, with a 16:9 height; on a
     * 1080-wide screen where that offset comes to 60, width is 480 and height 480*9/16 = 270.
     */
    private int width;
    private int height;
    /**
     * Chip padding and right margin, converted once here rather than on every bind.
     */
    private int dp5, dp2;

    public AskingFinishAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans;
        width = DisplayShareUtils.getScreenWidth(context) / 2 - DisplayShareUtils.dp2px(context, 20F);
        height = width * 9 / 16;
        dp5 = DisplayShareUtils.dp2px(context, 5F);
        dp2 = DisplayShareUtils.dp2px(context, 2F);
    }


    @Override
    public AskingFinishViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root in the XML are not
        // applied to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_asking_finish,null);
        AskingFinishViewHolder translateViewHolder = new AskingFinishViewHolder(view);
        return translateViewHolder;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AskingFinishViewHolder) holder,position);
    }

    /**
     * Holders are reused, so each call sets every view again, including emptying the tag row,
     * instead of relying on what the holder showed before.
     */
    public void bindItem(AskingFinishViewHolder askingFinishViewHolder, int position){
        VideoBean bean = beans.get(position);
        ViewGroup.LayoutParams params = askingFinishViewHolder.img.getLayoutParams();
        // The image params are replaced only when missing or of another size, so a recycled holder
        // already at width x height keeps its params and skips a new layout request.
        if (null == params || params.width !=width || params.height != height){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.width = width;
            layoutParams.height = height;
            askingFinishViewHolder.img.setLayoutParams(layoutParams);
        }
        // The cover is requested at the same width and height the view was just given.
        ImageLoader.loadImageWithSize(askingFinishViewHolder.img, bean.getVideoImage(),5,width,height);
        askingFinishViewHolder.titleTv.setText(bean.getName());
        askingFinishViewHolder.timeTv.setText(bean.getTime());
        askingFinishViewHolder.updateTv.setText(bean.getUpdateTime());
        String tag = bean.getOrgTag();
        // Cleared first because a recycled card still holds the chips of the entry it showed
        // before.
        askingFinishViewHolder.tagLayout.removeAllViews();
        if(!TextUtils.isEmpty(tag)){
            // One chip per comma-separated piece; split drops trailing empty pieces, so "a,b,"
            // gives two chips, and a null or empty tag adds none.
            String []array = tag.split(",");
            for (int i = 0;i<array.length;i++){
                TextView text = new TextView(context);
                text.setText(array[i]);
                text.setTextColor(context.getResources().getColor(R.color.white));
                text.setTextSize(11);
                text.setMaxLines(1);
                text.setGravity(Gravity.CENTER);
                text.setPadding(dp5,dp2,dp5,dp2);
                text.setBackground(context.getResources().getDrawable(R.drawable.radius_left_right_5_33));
                askingFinishViewHolder.tagLayout.addView(text);
                // Read only after addView, because the LinearLayout gives the child
                // LinearLayout.LayoutParams when it is added; before that the new TextView has no
                // params for the cast and setMargins.
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) text.getLayoutParams();
                params1.setMargins(0,0,dp5,0);
                text.setLayoutParams(params1);
            }
        }
        // The lambda captures this bind's bean, so a tap sends the id and name of the entry shown
        // at bind time under the keys videoId and title.
        askingFinishViewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId",bean.getId());
            intent.putExtra("title",bean.getName());
            context.startActivity(intent);
        });
    }

    /**
     * Looks up the card's views once per holder so that binds never search the view tree again.
     */
    public class AskingFinishViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv,timeTv,updateTv;
        private SimpleDraweeView img;
        private LinearLayout tagLayout;

        public AskingFinishViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.id_item_asking_finish_name);
            img = itemView.findViewById(R.id.id_item_asking_finish_img);
            timeTv = itemView.findViewById(R.id.id_item_asking_finish_time);
            updateTv = itemView.findViewById(R.id.id_item_asking_finish_update);
            tagLayout = itemView.findViewById(R.id.id_item_asking_finish_tagLayout);
        }
    }
}
