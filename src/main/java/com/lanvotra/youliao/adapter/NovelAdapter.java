/*
 * Shows one section per CategoryBean, made of a name heading, a more button and a nested
 * three-column grid of that category's novels. bindItem sets the heading and wires the more button
 * to open YLWZXSGDActivity with the category name and id. It then builds a NovelSoundsAdapter for
 * the category's novels, using a cell size derived from the screen width, and attaches it with a
 * new GridLayoutManager. Nested scrolling is turned off on the inner list, so the outer list does
 * the scrolling.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.jiemian.YLWZXSGDActivity;

import java.util.ArrayList;

import app.bean.CategoryBean;

import com.lanvotra.youliao.R;

public class NovelAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The field initializer runs before the constructor body, which then overwrites it with the
     * argument.
     */
    private ArrayList<CategoryBean> categoryBeans = new ArrayList();

    public NovelAdapter(ArrayList categoryBeans, Context context) {
        this.categoryBeans = categoryBeans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categoryBeans.size();
    }

    @Override
    public NovelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the XML root's layout params, so the row gets the
        // layout manager's default params.
        return new NovelHolder(LayoutInflater.from(context).inflate(R.layout.item_novel_txt_new, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NovelHolder) holder, position);
    }

    public void bindItem(NovelHolder holder, int position) {
        CategoryBean categoryBean = categoryBeans.get(position);
        holder.getNameTv().setText(categoryBean.getClassName());
        holder.getMoreLayout().setOnClickListener(v -> {
            Intent intent = new Intent(context, YLWZXSGDActivity.class);
            intent.putExtra("name", categoryBean.getClassName());
            intent.putExtra("id", categoryBean.getClassId());
            context.startActivity(intent);
        });

        // The cell is a third of the screen wide minus 10dp and is 16:9 upright. For example, on a
        // 1080px screen where 10dp is 30px, width = 360 - 30 = 330 and height = 330*16/9 = 586.
        int width = DisplayShareUtils.getScreenWidth(context) / 3 - DisplayShareUtils.dp2px(context, 10.0F);
        int height = width * 16 / 9;
        // A new inner adapter and layout manager are made on each bind, so a recycled holder
        // replaces the previous category's grid entirely.
        NovelSoundsAdapter novelSoundsAdapter = new NovelSoundsAdapter(categoryBean.getNovelBeans(), context, width, height);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.getRecyclerView().setLayoutManager(gridLayoutManager);
        holder.getRecyclerView().setNestedScrollingEnabled(false);
        holder.getRecyclerView().setAdapter(novelSoundsAdapter);
    }

    /**
     * Holds the heading text, the more button and the inner grid RecyclerView of one section.
     */
    public class NovelHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private LinearLayout moreLayout;
        private RecyclerView recyclerView;

        public NovelHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.id_novel_name);
            moreLayout = view.findViewById(R.id.id_more);
            recyclerView = view.findViewById(R.id.id_novel_recycler);
        }

        public TextView getNameTv() {
            return nameTv;
        }

        public LinearLayout getMoreLayout() {
            return moreLayout;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

    }

}
