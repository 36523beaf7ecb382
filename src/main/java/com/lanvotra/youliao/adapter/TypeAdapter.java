package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bean.TypeItem;

import com.lanvotra.youliao.R;

/**
 * AI类型列表适配器
 */
public class TypeAdapter extends RecyclerView.Adapter {

    private ArrayList<TypeItem> typeBeans;
    private Context context;

    private OnTypeItemClickListener onTypeItemClickListener;

    /**
     * Index of the selected item, 0 by default. setCurrent does not refresh rows; the caller must
     * notify.
     */
    private int current = 0;

    /**
     * The list is stored as given and must not be null; getItemCount calls size() on it.
     */
    public TypeAdapter(Context context, ArrayList list) {
        this.context = context;
        this.typeBeans = list;
    }

    public void setCurrent(int position) {
        this.current = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // No parent is passed, so the item root's layout attributes are ignored.
        return new TypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_type, null));
    }

    public void bindType(@NonNull TypeViewHolder viewHolder, int position) {
        // Every item gets the same flag, current == position. After a bind, all flags describe
        // only the last bound row, which reads its own flag right after.
        for (TypeItem bean : typeBeans) {

            bean.setChecked(current == position);
        }
        TypeItem typeBean = typeBeans.get(position);
        TypeViewHolder.getTextView(viewHolder).setText(typeBean.getTypeName());
        TypeViewHolder.getLayout(viewHolder).setSelected(typeBean.isChecked());
        TypeViewHolder.getTextView(viewHolder).setSelected(typeBean.isChecked());
        // The position is captured at bind time. The adapter does not change current on click; the
        // listener must call setCurrent and notify.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onTypeItemClickListener != null) {
                onTypeItemClickListener.onTypeClick(typeBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindType((TypeViewHolder) viewHolder, i);
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    public interface OnTypeItemClickListener {
        void onTypeClick(TypeItem typeBean, int position);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout;
        private TextView textView;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.id_item_text_layout);
            textView = itemView.findViewById(R.id.id_item_text_tv);
        }

        public static FrameLayout getLayout(TypeViewHolder viewHolder) {
            return viewHolder.layout;
        }

        public static TextView getTextView(TypeViewHolder viewHolder) {
            return viewHolder.textView;
        }


    }

}
