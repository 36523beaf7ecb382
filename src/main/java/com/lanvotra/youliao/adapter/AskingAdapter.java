/*
 * Shows a list of AskBean entries in a RecyclerView, with one row per bean and five text fields
 * per row. The adapter keeps the caller's list itself, not a copy, so the row count follows that
 * list's current size and the adapter must be notified after the list changes. onCreateViewHolder
 * inflates the row, and AskingHolder looks up its views once. onBindViewHolder then casts the
 * holder and passes it to bindItem, which copies the title, number, name, update time and publish
 * time from the bean at that position.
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

import app.bean.AskBean;

import com.lanvotra.youliao.R;

public class AskingAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<AskBean> beans;

    /**
     * beans must not be null, because getItemCount calls size() on it without a check.
     */
    public AskingAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public AskingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the XML root's layout params, so the RecyclerView gives
        // the row its layout manager's default params instead.
        return new AskingHolder(LayoutInflater.from(context).inflate(R.layout.item_asking_unover, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AskingHolder) holder, position);
    }

    /**
     * RecyclerView supplies a position between 0 and getItemCount()-1, which indexes straight into
     * beans.
     */
    public void bindItem(AskingHolder holder, int position) {
        AskBean bean = beans.get(position);
        holder.getTitleTv().setText(bean.getTitle());
        holder.getNumTv().setText(bean.getNum());
        holder.getGirlsTv().setText(bean.getGirlName());
        holder.getUpdateTv().setText(bean.getUpdateTime());
        holder.getPublicTv().setText(bean.getPublicTime());
    }

    /**
     * Finds the row's views by id in the constructor, so binding does no view lookups.
     */
    public class AskingHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView numTv;
        private TextView girlsTv;
        private TextView updateTv;
        private TextView publicTv;

        public AskingHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.id_item_asking_title);
            numTv = view.findViewById(R.id.id_item_asking_num);
            girlsTv = view.findViewById(R.id.id_item_asking_girls);
            updateTv = view.findViewById(R.id.id_item_asking_update);
            publicTv = view.findViewById(R.id.id_item_asking_public);
        }

        public TextView getTitleTv() {
            return titleTv;
        }

        public TextView getNumTv() {
            return numTv;
        }

        public TextView getGirlsTv() {
            return girlsTv;
        }

        public TextView getUpdateTv() {
            return updateTv;
        }

        public TextView getPublicTv() {
            return publicTv;
        }
    }

}
