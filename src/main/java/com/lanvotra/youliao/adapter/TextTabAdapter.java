/*
 * Shows a row of text tabs from LabelBean entries, drawing checked ones as selected with the tab
 * color and others in white. A tap on a tab passes its bean to the registered OnItemClickListener.
 * bindItem only reads isCheck, so changing which tab is checked and refreshing the adapter is left
 * to the listener's owner.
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

public class TextTabAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument, so a null argument leaves
     * the adapter with no list.
     */
    private ArrayList<LabelBean> arrayList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;


    public TextTabAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public TextTabViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_ware,viewGroup,false);
        TextTabViewHolder viewHolder = new TextTabViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TextTabViewHolder)holder,position);
    }

    public void bindItem(TextTabViewHolder viewHolder, int position){
        LabelBean bean = arrayList.get(position);
        // The selected state lets the tab's selector resources switch with isCheck, while the text
        // color is set here directly.
        viewHolder.textView.setSelected(bean.isCheck());
        viewHolder.textView.setTextColor(context.getResources().getColor(bean.isCheck()? R.color.main_tab_color :R.color.white));
        viewHolder.textView.setText(bean.getLabelName());
        // With no listener registered a tap does nothing; the lambda captures this bind's bean.
        viewHolder.textView.setOnClickListener(view -> {
            if (null != onItemClickListener){
                onItemClickListener.onItemClick(bean);
            }
        });
    }


    public class TextTabViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;

        public TextTabViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.id_item_text_tv);
        }
    }

    /**
     * Replaces any earlier listener; null turns tab clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * Callback for a tapped tab, given the bean shown when the tab was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(LabelBean bean);
    }
}
