package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.jiemian.AiResultActivity;

import java.util.ArrayList;

import app.bean.TaskResultBean;

import com.lanvotra.youliao.R;

/**
 * Ai作图记录数据适配器
 */
public class AiRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<TaskResultBean> beans;

    /**
     * The list is stored as given and must not be null, since getItemCount calls size() on it
     * directly.
     */
    public AiRecordAdapter(Context context, ArrayList list) {
        this.context = context;
        beans = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // No parent is passed, so the item root's layout attributes are dropped and RecyclerView
        // applies default params.
        return new AiRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_record, null));
    }

    public void bindRecord(@NonNull AiRecordViewHolder viewHolder, int position) {
        TaskResultBean bean = beans.get(position);
        AiRecordViewHolder.getTitleTv(viewHolder).setText(bean.getTaskId());
        // Task types outside 1 to 4 leave the type label empty.
        String type = "";
        switch (bean.getTaskType()) {
            case 1:
                type = "图片换脸";
                break;
            case 2:
                type = "Ai脱衣";
                break;
            case 3:
                type = "视频换脸";
                break;
            case 4:
                type = "图生成视频";
                break;
        }
        AiRecordViewHolder.getTypeTv(viewHolder).setText(type);
        // Status 0 means still processing and shows the create time; any other status shows the
        // success time.
        AiRecordViewHolder.getContentTv(viewHolder).setText(bean.getStatus() == 0 ? bean.getCreateTime() : bean.getSuccessTime());
        // The label and its color test status 0, while the click below tests status 1, so a status
        // other than 0 or 1 shows the result style with no click handler.
        AiRecordViewHolder.getStatusTv(viewHolder).setText(bean.getStatus() == 0 ? "处理中" : "查看结果");
        AiRecordViewHolder.getStatusTv(viewHolder).setTextColor(context.getResources().getColor(bean.getStatus() == 0 ? R.color.gray_80 : R.color.red));
        if (bean.getStatus() == 1) {
            AiRecordViewHolder.getStatusTv(viewHolder).setOnClickListener(view -> {
                Intent intent = new Intent(context, AiResultActivity.class);
                // The bean is cast to Parcelable and sent under "bean"; a bean that is not
                // Parcelable throws at click time, not at bind.
                intent.putExtra("bean", (Parcelable) bean);
                context.startActivity(intent);
            });
        } else {
            // 复用的条目不保留之前的点击事件
            AiRecordViewHolder.getStatusTv(viewHolder).setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds AiRecordViewHolder.
        bindRecord((AiRecordViewHolder) viewHolder, i);
    }

    public class AiRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView typeTv;
        private TextView contentTv;
        private TextView statusTv;

        public AiRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.id_record_tv1);
            typeTv = itemView.findViewById(R.id.id_record_tv2);
            contentTv = itemView.findViewById(R.id.id_record_tv3);
            statusTv = itemView.findViewById(R.id.id_record_tv4);
        }

        public static TextView getTitleTv(AiRecordViewHolder viewHolder) {
            return viewHolder.titleTv;
        }

        public static TextView getTypeTv(AiRecordViewHolder viewHolder) {
            return viewHolder.typeTv;
        }

        public static TextView getContentTv(AiRecordViewHolder viewHolder) {
            return viewHolder.contentTv;
        }

        public static TextView getStatusTv(AiRecordViewHolder viewHolder) {
            return viewHolder.statusTv;
        }


    }

}
