/*
 * Shows project cards in a grid with a configurable number of columns, and opens the project
 * detail screen when a card is tapped. The constructor derives the cover size from the screen
 * width and the column count. bindItem applies that size to the cover image only, fills the name,
 * city, unlock count and price, and loads the cover. The list passed in is used as is and has no
 * setter, so the data is fixed once the adapter is built.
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
import com.lanvotra.youliao.jiemian.WWXiangQingActivity;

import app.bean.ProjectBean;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class PeripheryAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private ArrayList<ProjectBean> beans;
    private Context context;
    private int width;
    private int height;

    public PeripheryAdapter(Context context, ArrayList beans, int colum) {
        this.context = context;
        this.beans = beans;

        final int screenWidth = DisplayShareUtils.getScreenWidth(context);
        // Each cover is one column's share of the screen minus 20 dp. On a 1080 px screen with
        // colum 2 and 20 dp = 60 px, that gives 540 − 60 = 480 px. A colum of 0 throws
        // ArithmeticException here.
        width = screenWidth / colum - DisplayShareUtils.dp2px(context, 20.0F);
        // 3:4 portrait cover; 480 px wide gives 480 * 4 / 3 = 640 px tall.
        height = width * 4 / 3;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void bindItem(PeripheryViewHolder holder, int pos) {
        final ProjectBean projectBean = beans.get(pos);
        // Only the cover is resized, and only when it already has params that differ; the row
        // itself keeps the size from the layout.
        final ViewGroup.LayoutParams layoutParams = PeripheryViewHolder.getSimpleDraweeView(holder).getLayoutParams();
        if (layoutParams != null &&
                (layoutParams.width != width || layoutParams.height != height)) {

            layoutParams.width = width;
            layoutParams.height = height;
            PeripheryViewHolder.getSimpleDraweeView(holder).setLayoutParams(layoutParams);
        }

        PeripheryViewHolder.getNameTv(holder).setText(projectBean.getName());
        PeripheryViewHolder.getCityTv(holder).setText(projectBean.getCityName());
        // The unlock count is shown with a text suffix and the price with a text prefix, both
        // joined by string concatenation.
        PeripheryViewHolder.getLookTv(holder).setText(projectBean.getUnlock() + "人解锁");
        PeripheryViewHolder.getPriceTv(holder).setText("服务价格:" + projectBean.getPrice());

        final String cover = projectBean.getCover();
        ImageLoader.loadDraweeImage(PeripheryViewHolder.getSimpleDraweeView(holder), cover, null);

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, WWXiangQingActivity.class);
            // The detail screen receives the project id under the "id" key.
            intent.putExtra("id", projectBean.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public PeripheryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, so the cover inside the row already has
        // layout params for the resize check in bindItem.
        return new PeripheryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_periphery_list, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PeripheryViewHolder) holder, position);
    }

    public class PeripheryViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView nameTv, priceTv, labelTv, cityTv, lookTv;

        public PeripheryViewHolder(View itemView) {
            super(itemView);

             simpleDraweeView = itemView.findViewById(R.id.id_item_periphery_img);
             nameTv =  itemView.findViewById(R.id.id_item_periphery_name);
             priceTv = itemView.findViewById(R.id.id_item_periphery_price);
             labelTv = itemView.findViewById(R.id.id_item_periphery_label);
             cityTv = itemView.findViewById(R.id.id_item_periphery_city);
             lookTv = itemView.findViewById(R.id.id_item_periphery_num);
        }

        public static TextView getCityTv(PeripheryViewHolder holder) {
            return holder.cityTv;
        }

        public static TextView getLookTv(PeripheryViewHolder holder) {
            return holder.lookTv;
        }

        public static TextView getNameTv(PeripheryViewHolder holder) {
            return holder.nameTv;
        }

        public static TextView getPriceTv(PeripheryViewHolder holder) {
            return holder.priceTv;
        }

        public static SimpleDraweeView getSimpleDraweeView(PeripheryViewHolder holder) {
            return holder.simpleDraweeView;
        }
    }
}
