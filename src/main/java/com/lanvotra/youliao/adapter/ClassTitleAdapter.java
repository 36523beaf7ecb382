/*
 * Renders a row of text tabs and tracks one selected index, marking that tab through its view's
 * selected state. Tapping a different tab moves the selection, redraws all tabs and reports the
 * new index to an optional OnTabSelectListener2. The index starts at 0; setCurrent changes it
 * without redrawing.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class ClassTitleAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> titles;
    private int current = 0;
    private OnTabSelectListener2 listener;

    public ClassTitleAdapter(Context context, ArrayList<String> titles) {
        this.context = context;
        this.titles = titles;
    }


    public void bindItem (TabViewHolder holder,int pos){
        holder.titleTv.setText(titles.get(pos));
        // Every bind resets the selected state, so recycled tab views cannot keep a stale
        // highlight.
        holder.layout.setSelected(current == pos);
        holder.layout.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing, so the listener fires only
            // when the selection actually changes.
            if (current!=pos){
                current = pos;
                // A full refresh is needed because the tab that was selected before must also be
                // rebound to clear its selected state.
                notifyDataSetChanged();
                if(listener!=null)
                listener.onItemSelected(pos);
            }

        });
    }

    /**
     * Changes the selection without notifying the adapter or the listener; the caller must refresh
     * the list for the highlight to move.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public void setListener(OnTabSelectListener2 listener) {
        this.listener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ClassTitleAdapter.TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_video_class,null));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TabViewHolder)holder,position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder{
        private TextView titleTv;
        private FrameLayout layout;
        public TabViewHolder(View itemView) {
            super(itemView);
            titleTv=itemView.findViewById(R.id.id_text);
            layout = itemView.findViewById(R.id.id_item);
        }

        public static FrameLayout getLayout(TabViewHolder holder) {
            return holder.layout;
        }

        public static TextView getTitleTv(TabViewHolder holder) {
            return holder.titleTv;
        }
    }
    /**
     * Receives the position of a newly selected tab. It is called after the tabs are refreshed,
     * and only for taps that change the selection.
     */
    public interface OnTabSelectListener2 {
        void onItemSelected(int pos);
    }
}
