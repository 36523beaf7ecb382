/*
 * Shows each string of an array as one text row, and treats a null array as empty. TagHolder finds
 * its single TextView once, and bindItem sets it from the array entry at the given position.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;

public class TagAdapter extends RecyclerView.Adapter {
    private Context context;
    private String[] array;

    /**
     * The array is kept by reference, so changes to its contents appear only after the adapter is
     * notified.
     */
    public TagAdapter(String[] array, Context context) {
        this.array = array;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (array != null)
            return array.length;
        else return 0;
    }

    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent means the row takes the layout manager's default params
        // instead of the XML root's.
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TagHolder) holder, position);
    }

    public void bindItem(TagHolder holder, int position) {
        String s = array[position];
        holder.getTextView().setText(s);
    }

    public class TagHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TagHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.id_item_text_tv);
        }

        public TextView getTextView() {
            return textView;
        }
    }

}
