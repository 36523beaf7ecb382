/*
 * Shows label images in a RecyclerView as tiles that fill the available width at a fixed height.
 * Tapping a tile opens YLDSPBQActivity with the label's id and name. The tile height is computed
 * once in the constructor from the screen width. bindItem applies that height to the image view
 * before loading the label image.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLDSPBQActivity;

import java.util.ArrayList;

import app.bean.LabelBean;

import com.lanvotra.youliao.R;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<LabelBean> arrayList=new ArrayList<>();
    /**
     * Tile height in pixels: a quarter of the screen width minus 20 dp.
     */
    private int height;
    /**
     * 5 dp in pixels, used as the margin on all four sides of each tile image.
     */
    private int dp5;

    public ImageGridAdapter(Context context, ArrayList<LabelBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        int width = DisplayShareUtils.getScreenWidth(context);
        width-=DisplayShareUtils.dp2px(context,20f);
        // On a 1080 px screen at 3x density, 20 dp is 60 px, so the height is (1080 - 60) / 4 =
        // 255 px.
        height=width/4;
        dp5=DisplayShareUtils.dp2px(context,5f);
    }

    @NonNull
    @Override
    public ImageGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageGridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageGridViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void bindItem(ImageGridViewHolder holder, int position){
        LabelBean bean = arrayList.get(position);

        ViewGroup.LayoutParams oldParams = ImageGridViewHolder.getDraweeView(holder).getLayoutParams();
        // The existing params are kept when they already fill the width at the right height. Only
        // width and height are compared, and new params also carry the 5 dp margins.
        if(oldParams==null||oldParams.width!=ViewGroup.LayoutParams.MATCH_PARENT||
                oldParams.height!=height){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height=height;
            layoutParams.setMargins(dp5,dp5,dp5,dp5);
            ImageGridViewHolder.getDraweeView(holder).setLayoutParams(layoutParams);
        }

        // Loads the image only after the size is set, so the image is drawn in a tile of its final
        // height.
        ImageLoader.loadDraweeImage(ImageGridViewHolder.getDraweeView(holder),bean.getLabelImg(), null);
        // The lambda captures this position's bean, so rebinding a recycled tile replaces the
        // target of the tap.
        holder.itemView.setOnClickListener(view -> {
            Intent intent=new Intent(context,YLDSPBQActivity.class);
            intent.putExtra("id",bean.getLabelId());
            intent.putExtra("title",bean.getLabelName());
            context.startActivity(intent);
        });
    }

    public class ImageGridViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView draweeView;
        public ImageGridViewHolder(View view) {
            super(view);
            draweeView=view.findViewById(R.id.id_item_image_img);
        }

        /**
         * Static accessor that bindItem uses to reach the cached image view.
         */
        public static SimpleDraweeView getDraweeView(ImageGridViewHolder holder){
            return holder.draweeView;
        }
    }

}
