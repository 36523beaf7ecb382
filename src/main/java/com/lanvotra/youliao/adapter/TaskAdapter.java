/*
 * Lists task entries, one BannerBean per row, each showing its link text with two buttons. The
 * register button opens the bean's link through JumpUtils.openLink with the adapter's context. The
 * VIP button hands the bean to the listener set through setOnGetVipClickListener. onBindViewHolder
 * casts the holder and passes it to bindItem; the constructor keeps the caller's list for
 * getItemCount.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.JumpUtils;

import java.util.ArrayList;

import app.bean.BannerBean;

import com.lanvotra.youliao.R;

public class TaskAdapter extends RecyclerView.Adapter {

    private ArrayList<BannerBean> arrayList = new ArrayList<>();

    private Context context;

    public TaskAdapter(ArrayList arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView urlTv;
        private TextView registerTv;
        private TextView getVipTv;



        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);

            urlTv = itemView.findViewById(R.id.id_urlTv);
            registerTv = itemView.findViewById(R.id.id_registerTv);
            getVipTv = itemView.findViewById(R.id.id_getVipTv);


        }
    }

    public void bindItem(TaskViewHolder inflate, int position) {

        BannerBean bannerBean = arrayList.get(position);

        inflate.urlTv.setText(bannerBean.getLinks());

        // Listeners are set again on each bind, so a recycled row acts on the bean now at its
        // position.
        inflate.registerTv.setOnClickListener(view -> {

            JumpUtils.openLink(context, bannerBean.getLinks());

        });

        // With no listener set, a tap on this button does nothing.
        inflate.getVipTv.setOnClickListener(view -> {

            if (onGetVipClickListener != null) {
                onGetVipClickListener.onVipClick(bannerBean);
            }
        });

    }


    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the XML root's layout width and height are not applied as
        // layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_task, null);
        return new TaskViewHolder(inflate);
    }

    private GetVipClickListener onGetVipClickListener;

    public interface GetVipClickListener {

        void onVipClick(BannerBean bannerBean);

    }

    public void setOnGetVipClickListener(GetVipClickListener onGetVipClickListener) {
        this.onGetVipClickListener = onGetVipClickListener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TaskViewHolder) holder, position);
    }

}
