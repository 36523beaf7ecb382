/*
 * Lists VIP plans, one MenuBean per row, with a logo and background chosen by plan type. Each row
 * also shows the plan name, bonus coins, description, current price, a struck-through original
 * price and a per-day price. onBindViewHolder casts the holder and passes it to bindItem, which
 * fills all of these. Taps on the row's root layout go to the callback set through
 * setOnItemCallback. The constructor keeps the caller's list for getItemCount.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.JumpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.bean.MenuBean;

import com.lanvotra.youliao.R;

public class VipMenuAdapter extends RecyclerView.Adapter {

    private ArrayList<MenuBean> arrayList = new ArrayList<>();

    private Context context;

    public VipMenuAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    public class VipMenuViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private RelativeLayout bgLayout;
        private ImageView logoIv;
        private TextView menuNameTv;
        private TextView goldTv;
        private TextView introTv;
        private TextView priceTv;
        private TextView oneDayPriceTv;
        private TextView oldPriceTv;

        public VipMenuViewHolder(@NonNull View itemView) {
            super(itemView);

            bgLayout = itemView.findViewById(R.id.id_item_zf_menu_layout);
            logoIv = itemView.findViewById(R.id.id_item_zf_menu_logo);
            root = itemView.findViewById(R.id.id_item_zf_menu_root);
            menuNameTv = itemView.findViewById(R.id.id_item_zf_menu_vipName);
            introTv = itemView.findViewById(R.id.id_item_zf_menu_intro);
            priceTv = itemView.findViewById(R.id.id_item_zf_menu_money);
            goldTv = itemView.findViewById(R.id.id_item_zf_menu_gold);
            oneDayPriceTv = itemView.findViewById(R.id.id_item_zf_menu_moneyOneDay);
            oldPriceTv = itemView.findViewById(R.id.id_item_zf_menu_oldMoney);


        }
    }


    /**
     * The logo and background arrays are read with the same index, so they must keep the same
     * length and order. The type check below tests only logoRId.length.
     */
    private int[] logoRId = new int[]{R.drawable.icon_by, R.drawable.icon_hj, R.drawable.icon_bj
            , R.drawable.icon_cj, R.drawable.icon_zz};

    private int[] bgRId = new int[]{R.drawable.icon_by_bg, R.drawable.icon_hj_bg, R.drawable
            .icon_bj_bg, R.drawable.icon_cj_bg, R.drawable.icon_zz_bg};

    public void bindItem(VipMenuViewHolder inflate, int position) {

        MenuBean menuBean = arrayList.get(position);

        int menuType = menuBean.getMenuType();

        // Menu types start at 1, so type 3 gives index 2 and the third pair, icon_bj with
        // icon_bj_bg.
        int index = menuType - 1;

        if (index >= 0 && index < logoRId.length) {

            inflate.logoIv.setBackground(context.getResources().getDrawable(logoRId[index]));
            inflate.bgLayout.setBackground(context.getResources().getDrawable(bgRId[index]));
        } else {

            // Outside that range the row position picks the drawables, wrapping around after the
            // first five.
            inflate.logoIv.setBackground(context.getResources().getDrawable(logoRId[position % logoRId.length]));
            inflate.bgLayout.setBackground(context.getResources().getDrawable(bgRId[position % bgRId.length]));
        }

        inflate.menuNameTv.setText(menuBean.getMenuName());

        inflate.goldTv.setText("赠送" + menuBean.getGoldNum() + "金币");

        inflate.introTv.setText(menuBean.getMenuIntro());

        float price = menuBean.getPrice();
        // The cast drops the fraction, so 68.8 shows as 68.
        inflate.priceTv.setText("￥" + (int) price + "元");
        JumpUtils.styleTextView(inflate.priceTv);
        inflate.oldPriceTv.setText("原价:" + Float.valueOf(menuBean.getOriginalPrice()).intValue());
        inflate.oldPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置字体中间划线

        try {
            // The per-day price is the full price divided by the number of days, kept to one
            // decimal. For example, 30 over 30 days gives "1.0", and 30 over 365 days gives 0.082,
            // shown as "0.1".
            float menuDays = menuBean.getMenuDays();
            float v = price / menuDays;

            DecimalFormat df = new DecimalFormat("##0.0");
            // 调用 format 方法，保留一位小数 .
            String format = df.format(v);

            // A per-day value below about 0.05 formats as "0.0", for example 1 over 30 days, which
            // is 0.033. That case shows "0.0001" instead.
            if (TextUtils.equals("0.0", format)) {

                format = "0.0001";
            }

            inflate.oneDayPriceTv.setText("每天仅需" + format + "元");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no callback set a tap is ignored. The listener sits on root, not on the whole item
        // view.
        inflate.root.setOnClickListener(view -> {

            if (onItemCallback != null) {
                onItemCallback.onItemClick(menuBean);
            }


        });

    }


    @NonNull
    @Override
    public VipMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the XML root's layout width and height are not applied as
        // layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_zf_menu, null);
        return new VipMenuViewHolder(inflate);
    }

    private VipMenuCallback onItemCallback;

    public interface VipMenuCallback {
        void onItemClick(MenuBean menuBean);
    }

    public void setOnItemCallback(VipMenuCallback onItemCallback) {
        this.onItemCallback = onItemCallback;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VipMenuViewHolder) holder, position);
    }

}
