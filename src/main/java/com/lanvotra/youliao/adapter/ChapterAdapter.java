/*
 * Shows a list of comic chapters as fixed-size cells, one CartoonChapterBean per row.
 * onBindViewHolder casts the holder and passes it to bindItem. bindItem sizes the cell from the
 * screen width, fills the index, title and label, and marks the row stored by setCurrent. Taps go
 * to the listener set through setOnChapterClickListener. The list given to the constructor is kept
 * by reference, so its current size is the item count.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;

import java.util.ArrayList;

import app.bean.CartoonChapterBean;

import com.lanvotra.youliao.R;

public class ChapterAdapter extends RecyclerView.Adapter {

    private ArrayList<CartoonChapterBean> beans = new ArrayList<>();

    private Context context;

    public ChapterAdapter(Context context, ArrayList beans) {
        this.context = context;
        this.beans = beans;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView indexTv;
        private TextView titleTv;
        private TextView labelTv;
        private RelativeLayout relative;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);

            indexTv = itemView.findViewById(R.id.id_item_cartoon_chapter_index);
            titleTv = itemView.findViewById(R.id.id_item_cartoon_chapter_title);
            labelTv = itemView.findViewById(R.id.id_item_cartoon_chapter_label);
            relative = itemView.findViewById(R.id.id_relative);


        }
    }

    /**
     * A cell is a third of the screen width less 30dp wide, and half that tall. For example, if
     * 30dp is 90px on a 1080px screen, the cell is (1080 - 90) / 3 = 330px wide and 165px tall.
     */
    public void bindItem(ChapterViewHolder inflate, int position) {

        int screenWidth = DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils
                .dp2px(context, 30.0F);

        int itemWidth = screenWidth / 3;

        int itemHeight = itemWidth / 2;

        ViewGroup.LayoutParams params = inflate.itemView.getLayoutParams();

        // Rows are inflated with no parent, so the first bind finds no layout params. Later binds
        // of a recycled view replace the params only when the size differs, such as after a change
        // in screen width.
        if (params == null || params.width != itemWidth || params.height != itemHeight) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            inflate.itemView.setLayoutParams(layoutParams);
        }

        CartoonChapterBean cartoonChapterBean = beans.get(position);

        inflate.indexTv.setText("第" + cartoonChapterBean.getChapterIndex() + "话");
        // Only the row whose position equals current gets the fixed prefix before its title. With
        // the default of -1 no row does, since positions start at 0.
        inflate.titleTv.setText((current == position ? "当前观看到:" : "") + cartoonChapterBean.getChapterTitle());


        inflate.labelTv.setText("VIP");

        // The lambda keeps the position and bean from this bind. A tap with no listener set does
        // nothing.
        inflate.itemView.setOnClickListener(view -> {

            if (onChapterClickListener == null) {
                return;
            }
            onChapterClickListener.onChapterClick(position, cartoonChapterBean);
        });

        inflate.relative.setSelected(current == position);

    }

    /**
     * Index of the row to highlight; -1 means none.
     */
    private int current = -1;

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_cartoon_chapter, null);
        return new ChapterViewHolder(inflate);
    }

    /**
     * Only stores the index; rows show the change when they are next bound.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    private ChapterClickListener onChapterClickListener;

    public interface ChapterClickListener {
        void onChapterClick(int position, CartoonChapterBean bean);
    }

    public void setOnChapterClickListener(ChapterClickListener onChapterClickListener) {
        this.onChapterClickListener = onChapterClickListener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ChapterViewHolder) holder, position);
    }
}
