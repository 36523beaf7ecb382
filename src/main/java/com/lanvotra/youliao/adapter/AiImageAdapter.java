/*
 * Shows a two-column grid of image items in a RecyclerView, each with a rounded picture, a
 * duration label and an ID label. The constructor fixes the cell size once. bindItem resizes the
 * image view only when needed, cancels any earlier image load before starting the new one, and
 * sets a click that opens JulyAiImageToVideoActivity with the item and the current coin value.
 * Recycling clears the image request so a reused holder does not keep the old picture.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.JulyAiImageToVideoActivity;
import com.lanvotra.youliao.jilei.GlideHelper;

import java.util.ArrayList;

import app.bean.MediaItemBean;

import com.lanvotra.youliao.R;

public class AiImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MediaItemBean> imageBeans;
    private int width,height;
    /**
     * Passed to the next screen on click and read when the click happens, so calling setCoin after
     * binding still applies to rows that are already bound.
     */
    private String coin;
    private ArrayList<Integer> list = new ArrayList<>();

    public AiImageAdapter(Context context, ArrayList<MediaItemBean> imageBeans) {
        this.context = context;
        this.imageBeans = imageBeans;
        // Two columns share the screen after 20dp of spacing, with a 3:4 portrait height. For
        // example, a 1080px screen at density 3 gives (1080 - 60) / 2 = 510px wide and 510 * 4 / 3
        // = 680px tall.
        width = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context,20))/2;
        height = width*4/3;
    }

    public void bindItem(final AiImageViewHolder viewHolder, int position) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) AiImageViewHolder.getDraweeView(viewHolder).getLayoutParams();

        // Params are set only when they differ, because setLayoutParams requests a new layout. If
        // the view has no params, the inflated size is left unchanged.
        if(params != null && (params.width != width || params.height != height)){
            params.width = width;
            params.height = height;
            AiImageViewHolder.getDraweeView(viewHolder).setLayoutParams(params);
        }
        MediaItemBean bean = imageBeans.get(position);

        // Cancels any load still running for this reused view, so a late result from a previous
        // row cannot land on this one. Emptying the drawable also keeps the old picture from
        // showing while the new one loads.
        GlideHelper.getGlideForView(AiImageViewHolder.getDraweeView(viewHolder)).clear(AiImageViewHolder.getDraweeView(viewHolder));
        String img = bean.getImagePath();
        AiImageViewHolder.getDraweeView(viewHolder).setImageDrawable(null);
        AiImageViewHolder.getDraweeView(viewHolder).setTag(img);
        ImageLoader.loadRoundedImage(AiImageViewHolder.getDraweeView(viewHolder),img,5);
        String time = "时长:"+bean.getFormattedTime();
        AiImageViewHolder.getTimeTv(viewHolder).setText(time);
        String id = "ID:"+bean.getImageId();
        AiImageViewHolder.getTextView(viewHolder).setText(id);

        // The lambda captures this row's bean, so each rebind replaces the listener with one for
        // the new item.
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, JulyAiImageToVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean",bean);
            bundle.putString("coin",coin);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public AiImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AiImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ai_image_to_video,viewGroup,false));
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((AiImageViewHolder) viewHolder,i);
    }
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        recycleItem((AiImageViewHolder) viewHolder);
    }

    /**
     * Runs when RecyclerView returns the holder to its pool. Clearing the Glide request stops its
     * load and releases the image held by the view.
     */
    public void recycleItem(AiImageViewHolder holder) {
        super.onViewRecycled(holder);
        GlideHelper.getGlideForView(AiImageViewHolder.getDraweeView(holder)).clear(AiImageViewHolder.getDraweeView(holder));
    }
    public void setCoin(String coin){
        this.coin = coin;
    }

    /**
     * Looks up the three views once per inflated cell; the static getters read them from a given
     * holder.
     */
    public class AiImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView draweeView;
        private TextView textView,timeTv;

        public AiImageViewHolder(@NonNull View itemView) {
            super(itemView);

            draweeView = itemView.findViewById(R.id.id_item_ai_image_iv);
            textView = itemView.findViewById(R.id.id_item_ai_image_tv);
            timeTv = itemView.findViewById(R.id.id_item_ai_image_time);
        }

        public static ImageView getDraweeView(AiImageViewHolder holder) {
            return holder.draweeView;
        }

        public static TextView getTextView(AiImageViewHolder holder) {
            return holder.textView;
        }

        public static TextView getTimeTv(AiImageViewHolder holder) {
            return holder.timeTv;
        }
    }
}
