/*
 * Lists payment plans as single-choice rows. Each ChannelPlan's own checked flag is the selection
 * state: binding reads it to color the name and mark the row selected, and a click sets only the
 * clicked plan's flag to true. After that the callback gets the chosen plan and the whole list is
 * redrawn. The icon is chosen from the plan type.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bean.ChannelPlan;

import com.lanvotra.youliao.R;

public class PayStyleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this list, and getItemCount calls size() on it without a check, so
     * a non-null list is required.
     */
    private ArrayList<ChannelPlan> beans = new ArrayList<>();

    public PayStyleAdapter(Context context, ArrayList<ChannelPlan> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public PayStyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new PayStyleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zf_style, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((PayStyleViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public void bindItem(PayStyleViewHolder holder, int position) {
        ChannelPlan plan = beans.get(position);
        holder.getNameTv(holder).setText(plan.getPlanName());
        // A checked plan's name uses color them0, any other plan's name uses white.
        holder.getNameTv(holder).setTextColor(
                context.getResources().getColor(
                        plan.isChecked() ? R.color.them0 : R.color.white));
        // Type 1 shows icon_zfb; every other type value shows icon_wx.
        holder.getIconView(holder).setBackground(
                context.getDrawable(
                        plan.getType() == 1 ? R.drawable.icon_zfb : R.drawable.icon_wx));
        holder.getLayout(holder).setSelected(plan.isChecked());
        holder.getRootView(holder).setOnClickListener(v -> {
            // Example: three plans and a click on position 1 leave the flags false, true, false,
            // whatever they were before.
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).setIsChecked(i == position);
            }
            // The callback runs after the flags are updated, so it sees the new selection in the
            // shared list.
            if (onItemClickCallback != null) {
                onItemClickCallback.onItemClick(plan);
            }
            // A full refresh is needed because the previously checked row must also be redrawn as
            // unchecked.
            notifyDataSetChanged();
        });
    }

    public class PayStyleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private ImageView iconView;
        private TextView nameTv;
        private RelativeLayout layout;

        public PayStyleViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.id_item_zf_style_root);
            iconView = (ImageView) itemView.findViewById(R.id.id_item_zf_style_icon);
            nameTv = (TextView) itemView.findViewById(R.id.id_item_zf_style_name);
            layout = (RelativeLayout) itemView.findViewById(R.id.id_item_zf_style_layout);
        }

        public static RelativeLayout getRootView(PayStyleViewHolder holder) {
            return holder.rootView;
        }

        public static ImageView getIconView(PayStyleViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameTv(PayStyleViewHolder holder) {
            return holder.nameTv;
        }

        public static RelativeLayout getLayout(PayStyleViewHolder holder) {
            return holder.layout;
        }
    }

    public interface OnItemClickCallback {
        public void onItemClick(ChannelPlan plan);
    }

    private OnItemClickCallback onItemClickCallback;

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }
}
