package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLDSPZZActivity;

import java.util.ArrayList;

import app.bean.PersonBean;

import com.lanvotra.youliao.R;

/**
 * 关注界面数据适配器
 */
public class AttentionAdapter extends RecyclerView.Adapter {

    private OnCancelClickListener onCancelClickListener;

    private Context context;
    private ArrayList<PersonBean> arrayList;

    /**
     * The list is stored as given, not copied, and must not be null; getItemCount calls size() on
     * it.
     */
    public AttentionAdapter(Context context, ArrayList list) {
        this.context = context;
        arrayList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the item's own layout params apply.
        return new AttentionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_short, viewGroup, false));
    }

    public void bindAttention(@NonNull AttentionViewHolder viewHolder, int position) {
        PersonBean bean = arrayList.get(position);
        ImageLoader.loadCircleImage(AttentionViewHolder.getAvatarView(viewHolder), bean.getPersonHeader());
        // The fan label is built from getSort(); 12 shows as "12粉丝".
        AttentionViewHolder.getFansTv(viewHolder).setText(bean.getSort() + "粉丝");
        AttentionViewHolder.getNumTv(viewHolder).setText(bean.getPersonWorkCount() + "作品");
        AttentionViewHolder.getNameTv(viewHolder).setText(bean.getPersonName());
        // Both listeners are set again on every bind, so a recycled row always acts on its current
        // bean.
        viewHolder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YLDSPZZActivity.class);
            // The profile screen receives the person id under "userId".
            intent.putExtra("userId", bean.getPersonID());
            context.startActivity(intent);
        });
        // Without a listener the tap does nothing. The adapter never removes the row itself; the
        // caller must update the list and notify.
        AttentionViewHolder.getCancelTv(viewHolder).setOnClickListener(view -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds AttentionViewHolder.
        bindAttention((AttentionViewHolder) viewHolder, i);
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Receives the bean whose cancel button was tapped.
     */
    public interface OnCancelClickListener {
        void onCancel(PersonBean bean);
    }

    public class AttentionViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameTv;
        private TextView fansTv;
        private TextView numTv;
        private TextView cancelTv;

        public AttentionViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.id_fragment_attention_header);
            nameTv = itemView.findViewById(R.id.id_fragment_attention_name);
            fansTv = itemView.findViewById(R.id.id_fragment_attention_fans);
            numTv = itemView.findViewById(R.id.id_fragment_attention_num);
            cancelTv = itemView.findViewById(R.id.id_fragment_attention_cancel);
        }

        public static TextView getCancelTv(AttentionViewHolder viewHolder) {
            return viewHolder.cancelTv;
        }

        public static ImageView getAvatarView(AttentionViewHolder viewHolder) {
            return viewHolder.avatarView;
        }

        public static TextView getFansTv(AttentionViewHolder viewHolder) {
            return viewHolder.fansTv;
        }

        public static TextView getNameTv(AttentionViewHolder viewHolder) {
            return viewHolder.nameTv;
        }

        public static TextView getNumTv(AttentionViewHolder viewHolder) {
            return viewHolder.numTv;
        }


    }
}
