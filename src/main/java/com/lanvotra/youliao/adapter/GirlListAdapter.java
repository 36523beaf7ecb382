/*
 * Shows ProjectBean entries as cells whose image is a third of the screen width minus 30dp, with a
 * 4:3 portrait height, plus six text labels with fixed prefixes. bindItem resizes the image when
 * needed, loads the cover, fills the labels and sets a click that opens YLLFXQActivity with the
 * bean id. Every bound holder is marked non-recyclable.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLLFXQActivity;

import java.util.ArrayList;

import app.bean.ProjectBean;

import com.lanvotra.youliao.R;

public class GirlListAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Example: on a 1080px screen where dp2px(context, 30) returns 90, width is (1080 - 90) / 3 =
     * 330 and height is 330 * 4 / 3 = 440.
     */
    private int width,height;

    public GirlListAdapter(Context context, ArrayList<ProjectBean> beans) {
        this.context = context;
        this.beans = beans;
        width = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context,30))/3;
        height = width*4/3;
    }

    /**
     * Declared after the constructor but set by it, and kept by reference to the caller's list.
     */
    private ArrayList<ProjectBean> beans;

    public void bindItem(final GirlViewHolder girlViewHolder, int position) {
        final ProjectBean bean = beans.get(position);

        // The cast requires the image's parent in item_loufeng_list to be a RelativeLayout; any
        // other parent type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) GirlViewHolder.getSimpleDraweeView(girlViewHolder).getLayoutParams();

        // Unlike BlogVideoAdapter, missing params are left alone rather than created, so an image
        // with no params keeps its XML size.
        if(params != null && (params.width != width || params.height != height)){
            params.width = width;
            params.height = height;
            GirlViewHolder.getSimpleDraweeView(girlViewHolder).setLayoutParams(params);
        }

        String imgPath = bean.getCover();
        // The tag records the URL the view was last bound to.
        GirlViewHolder.getSimpleDraweeView(girlViewHolder).setTag(imgPath);
        ImageLoader.loadCenterCropDraweeImage(GirlViewHolder.getSimpleDraweeView(girlViewHolder),imgPath);

        GirlViewHolder.getNameTv(girlViewHolder).setText(bean.getName());
        GirlViewHolder.getCityTv(girlViewHolder).setText("服务地区:  "+bean.getCityName());
        GirlViewHolder.getPriceTv(girlViewHolder).setText("价格一览:  "+bean.getPrice());
        GirlViewHolder.getAgeTv(girlViewHolder).setText("妹妹年龄:  "+bean.getAge());
        GirlViewHolder.getFaceTv(girlViewHolder).setText("妹妹颜值:  "+bean.getMchId());
        GirlViewHolder.getServiceTv(girlViewHolder).setText("服务项目:  "+bean.getProject());
        // The click captures the bean itself rather than the position, so it always opens the
        // entry this row was bound with.
        girlViewHolder.itemView.setOnClickListener(v -> {

            Intent intent = new Intent(context, YLLFXQActivity.class);
            intent.putExtra("id",bean.getId());
            context.startActivity(intent);
        });
        // A non-recyclable holder is not returned to the pool. Rows scrolled back into view get
        // freshly created holders instead of reused ones.
        girlViewHolder.setIsRecyclable(false);
    }

    @NonNull
    @Override
    public GirlViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's XML layout params are dropped.
        return new GirlViewHolder(LayoutInflater.from(context).inflate(R.layout.item_loufeng_list,null));
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((GirlViewHolder) viewHolder,i);
    }

    public class GirlViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView simpleDraweeView;
        private TextView nameTv,ageTv,faceTv,cityTv,priceTv,serviceTv;

        public GirlViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.id_item_loufeng_img);
            nameTv = itemView.findViewById(R.id.id_item_loufeng_name);
            ageTv = itemView.findViewById(R.id.id_item_loufeng_age);
            faceTv = itemView.findViewById(R.id.id_item_loufeng_face);
            cityTv = itemView.findViewById(R.id.id_item_loufeng_local);
            priceTv = itemView.findViewById(R.id.id_item_loufeng_price);
            serviceTv = itemView.findViewById(R.id.id_item_loufeng_service);
        }

        public static SimpleDraweeView getSimpleDraweeView(GirlViewHolder holder) {
            return holder.simpleDraweeView;
        }

        public static TextView getNameTv(GirlViewHolder holder) {
            return holder.nameTv;
        }

        public static TextView getAgeTv(GirlViewHolder holder) {
            return holder.ageTv;
        }

        public static TextView getFaceTv(GirlViewHolder holder) {
            return holder.faceTv;
        }

        public static TextView getCityTv(GirlViewHolder holder) {
            return holder.cityTv;
        }

        public static TextView getPriceTv(GirlViewHolder holder) {
            return holder.priceTv;
        }

        public static TextView getServiceTv(GirlViewHolder holder) {
            return holder.serviceTv;
        }
    }
}
