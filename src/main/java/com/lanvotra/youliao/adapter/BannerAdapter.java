/*
 * Fills a row of banner entries, each with a square GIF image and a name, and opens the entry's
 * link through JumpUtils when tapped. RecyclerView calls onCreateViewHolder to inflate a row, then
 * onBindViewHolder, which passes it to bindAd.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bean.BannerBean;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;

import com.lanvotra.youliao.R;

public class BannerAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<BannerBean> bannerBeans;

    public BannerAdapter(Context context, ArrayList<BannerBean> beans) {
        this.context = context;
        this.bannerBeans = beans;
    }

    public void bindAd(AdViewHolder holder, int pos) {
       BannerBean bean = bannerBeans.get(pos);
       // The square side is one fifth of the screen width after a 50dp margin. For a 1080px screen
       // with dp2px returning 150, that is (1080-150)/5 = 186 pixels for both the image width and
       // height.
       int len = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context,50))/5;
       ImageLoader.loadGifImage(holder.draweeView,bean.getImgPath(),len,len);
       holder.nameTv.setText(bean.getName());
       // Each rebind replaces the listener, so a recycled row always opens the link of the bean it
       // now shows.
       holder.itemView.setOnClickListener(view -> JumpUtils.openLink(context,bean.getLinks()));
    }



    @Override
    public int getItemCount() {
        return bannerBeans.size();
    }

    @Override
    public BannerAdapter.AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the root view layout params from the
        // RecyclerView without attaching it; RecyclerView attaches the row itself.
        return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_ad,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAd((AdViewHolder) holder,position);
    }

    public class AdViewHolder extends RecyclerView.ViewHolder{
        ImageView draweeView;
        TextView nameTv;

        public AdViewHolder(View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.id_item_home_ad_img);
            nameTv = itemView.findViewById(R.id.id_item_home_ad_name);
        }
    }
}
