/*
 * Lists coin purchase options, one MenuBean per row, showing the price, the coin amount and the
 * bonus coin amount. onBindViewHolder casts the holder and passes it to bindItem, which fills the
 * texts. bindItem also sends taps on the whole row to the callback set through setOnItemCallback.
 * The constructor keeps the caller's list, whose size is the item count.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bean.MenuBean;

import com.lanvotra.youliao.R;

public class GoldPayAdapter extends RecyclerView.Adapter {

    private ArrayList<MenuBean> arrayList = new ArrayList<>();

    private Context context;

    public GoldPayAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public class GoldViewHolder extends RecyclerView.ViewHolder {

        private TextView goldZSTv;
        private TextView glodTv;
        private TextView priceTv;

        public GoldViewHolder(@NonNull View itemView) {
            super(itemView);

            goldZSTv = itemView.findViewById(R.id.id_item_gold_zf_goldZSNum);
            glodTv = itemView.findViewById(R.id.id_item_gold_zf_goldNum);
            priceTv = itemView.findViewById(R.id.id_item_gold_zf_price);


        }
    }

    public void bindItem(GoldViewHolder inflate, int position) {

        MenuBean annBean = arrayList.get(position);

        float price;

        // The cast below drops the fraction rather than rounding, so 29.9 is shown as 29.
        price = Float.valueOf(annBean.getPrice());

        inflate.priceTv.setText("￥" + (int) price);
        inflate.goldZSTv.setText("送" + annBean.getZsGoldNum() + "金币");
        inflate.glodTv.setText(annBean.getGoldNum() + "金币");

        // With no callback set a tap is ignored. The bean captured here is the one bound at this
        // position.
        inflate.itemView.setOnClickListener(view -> {

            if (onItemCallback != null) {

                onItemCallback.onItemClick(annBean);

            }

        });
    }


    @NonNull
    @Override
    public GoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the XML root's layout width and height are not applied as
        // layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gold_zf, null);
        return new GoldViewHolder(inflate);
    }

    private GoldItemCallback onItemCallback;

    public interface GoldItemCallback {
        void onItemClick(MenuBean menuBean);
    }

    public void setOnItemCallback(GoldItemCallback onItemCallback) {
        this.onItemCallback = onItemCallback;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GoldViewHolder) holder, position);
    }

}
