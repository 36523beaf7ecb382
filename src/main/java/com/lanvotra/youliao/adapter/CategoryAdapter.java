/*
 * Lists cartoon categories: each row shows the category name, a nested three-column grid of that
 * category's cartoons, and a "more" control. The "more" control opens YLMHGDActivity for that
 * category. Binding a row builds a new GridLayoutManager and CartoonAdapter for its inner
 * RecyclerView and passes a cell size computed from the screen width. The outer list's scrolling
 * stays in charge because nested scrolling is turned off on the inner grid.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.jiemian.YLMHGDActivity;

import java.util.ArrayList;

import app.bean.CartoonClassBean;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;

import com.lanvotra.youliao.R;

public class CategoryAdapter extends RecyclerView.Adapter {

    private ArrayList<CartoonClassBean> arrayList = new ArrayList<>();
    private Context context;
    public CategoryAdapter(ArrayList<CartoonClassBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    public void bindItem(CategoryViewHolder holder, int pos){
        CartoonClassBean bean = arrayList.get(pos);
        holder.nameTv.setText(bean.getClassName());
        GridLayoutManager manager = new GridLayoutManager(context,3);
        // Each column takes a third of the screen minus 10dp. For a 1080px screen with dp2px
        // returning 30, width is 360-30 = 330, and height is 330*16/9 = 586 after integer
        // truncation.
        int width = DisplayShareUtils.getScreenWidth(context)/3 - DisplayShareUtils.dp2px(context,10);
        int height = width*16/9;
        // A new inner adapter is built on every bind, so a recycled row never keeps the previous
        // category's cartoons.
        CartoonAdapter cartoonAdapter = new CartoonAdapter(bean.getCartoonBeans(),context,width,height);
        holder.recyclerView.setLayoutManager(manager);
        // With nested scrolling off, vertical drags over the grid go to the outer list instead of
        // being taken by the inner RecyclerView.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(cartoonAdapter);
        holder.moreLayout.setOnClickListener(view -> {
            Intent intent= new Intent(context, YLMHGDActivity.class);
            // The list screen receives both the display name and the id of the category it should
            // load.
            intent.putExtra("className",bean.getClassName());
            intent.putExtra("classId",bean.getClassId());
            context.startActivity(intent);
        });
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryAdapter.CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_cartoon_new,null));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTv;
        private LinearLayout moreLayout;
        private RecyclerView recyclerView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameTv= itemView.findViewById(R.id.id_cartoon_name);
            moreLayout = itemView.findViewById(R.id.id_more);
            recyclerView = itemView.findViewById(R.id.id_cartoon_recycler);
        }

        public static LinearLayout getMoreLayout(CategoryViewHolder holder) {
            return holder.moreLayout;
        }

        public static TextView getNameTv(CategoryViewHolder holder) {
            return holder.nameTv;
        }

        public static RecyclerView getRecyclerView( CategoryViewHolder holder) {
            return holder.recyclerView;
        }

    }
}
