/*
 * Shows LabelBean names as text items in a RecyclerView. onBindViewHolder casts the holder and
 * hands off to bindItem, which sets the text and a click that passes the label name to the
 * registered OnLabelItemClickListener. The label list is the caller's, kept by reference.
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

import app.bean.LabelBean;

import com.lanvotra.youliao.R;

public class TextLabelAdapter extends RecyclerView.Adapter {


    private ArrayList<LabelBean> arrayList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ArrayList<String> labels = new ArrayList<>();
    private OnLabelItemClickListener onLabelItemClickListener;

    public void bindItem(final TextLabelViewHolder textLabelViewHolder, int i) {

        LabelBean bean = arrayList.get(i);

        TextLabelViewHolder.getTextView(textLabelViewHolder).setText(bean.getLabelName());

        // The click captures the bound bean, so it reports this row's name even after the list
        // shifts. With no listener set, taps do nothing.
        TextLabelViewHolder.getTextView(textLabelViewHolder).setOnClickListener(v -> {
            if (onLabelItemClickListener != null) {
                onLabelItemClickListener.onLabelItemClick(bean.getLabelName());
            }
        });
    }

    @NonNull
    @Override
    public TextLabelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching keeps the item root's XML layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_gray, viewGroup, false);
        TextLabelViewHolder holder = new TextLabelViewHolder(view);
        return holder;
    }

    public TextLabelAdapter(Context context, ArrayList<LabelBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        this.onLabelItemClickListener = onLabelItemClickListener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((TextLabelViewHolder) viewHolder, i);
    }

    /**
     * Receives the label's text rather than its position, so callers cannot tell apart two labels
     * with the same name.
     */
    public interface OnLabelItemClickListener {
        void onLabelItemClick(String labelName);
    }

    public interface OnItemClickListener {

    }

    public class TextLabelViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextLabelViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.id_item_text_tv);
        }

        public static TextView getTextView(TextLabelViewHolder holder) {
            return holder.textView;
        }
    }
}
