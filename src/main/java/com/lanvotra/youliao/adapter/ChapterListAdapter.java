/*
 * Shows the chapters of a cartoon as fixed-size cells, with each label built as "第N章" and the
 * title prefixed by "当前阅读到:" for the current chapter. `current` holds the chosen index: it is -1
 * for none, and it is set by setCurrent or by a click. Nothing here calls notify after `current`
 * changes, so the highlight and the prefix update only when the caller refreshes the list. Clicks
 * are passed to a registered listener with the position and the chapter bean.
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

public class ChapterListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this empty list, so the list passed in must be non-null:
     * getItemCount calls size() without a check.
     */
    private ArrayList<CartoonChapterBean> beans = new ArrayList<>();

    public ChapterListAdapter(Context context, ArrayList<CartoonChapterBean> chapterBeans) {
        this.context = context;
        this.beans = chapterBeans;
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout params from the item XML, so the first
        // bind always finds them null and sets its own.
        return new ChapterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cartoon_chapter, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindChapter((ChapterViewHolder) viewHolder, i);
    }

    public void bindChapter(ChapterViewHolder holder, int i) {
        // Three cells per row after 30 dp of margin, for example 1080 px screen and 90 px margin
        // gives (1080 - 90) / 3 = 330 wide and 165 high.
        int width = (DisplayShareUtils.getScreenWidth(context) - DisplayShareUtils.dp2px(context, 30.0F)) / 3;
        int height = width / 2;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // New params are created only when they are missing or the size differs, so a recycled
        // cell that is already sized is left alone.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.width = width;
            lp.height = height;
            holder.itemView.setLayoutParams(lp);
        }
        CartoonChapterBean bean = beans.get(i);
        holder.getIndexTv(holder).setText("第" + bean.getChapterIndex() + "章");
        holder.getTitleTv(holder).setText((current == i ? "当前阅读到:" : "") + bean.getChapterTitle());
        // With no listener the click returns before touching current; otherwise current becomes
        // the bind-time index and the listener is called.
        holder.itemView.setOnClickListener(v -> {
            if (onChapterClickListener == null) return;
            current = i;
            onChapterClickListener.onChapterClick(i, bean);
        });
        // The selected state shows the same choice as the title prefix; both depend on current.
        holder.getRelativeLayout(holder).setSelected(current == i);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * -1 matches no index, so no chapter is marked until one is chosen.
     */
    private int current = -1;//当前选择的

    /**
     * Only stores the index; the caller must refresh the list for it to show.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        private TextView indexTv;
        private TextView titleTv;
        private TextView labelTv;
        private RelativeLayout relative;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            indexTv = (TextView) itemView.findViewById(R.id.id_item_cartoon_chapter_index);
            titleTv = (TextView) itemView.findViewById(R.id.id_item_cartoon_chapter_title);
            labelTv = (TextView) itemView.findViewById(R.id.id_item_cartoon_chapter_label);
            relative = (RelativeLayout) itemView.findViewById(R.id.id_relative);
        }

        public static TextView getIndexTv(ChapterViewHolder holder) {
            return holder.indexTv;
        }

        public static TextView getTitleTv(ChapterViewHolder holder) {
            return holder.titleTv;
        }

        public static RelativeLayout getRelativeLayout(ChapterViewHolder holder) {
            return holder.relative;
        }
    }

    private OnChapterClickListener onChapterClickListener;

    public interface OnChapterClickListener {
        public void onChapterClick(int position, CartoonChapterBean bean);
    }

    public void setOnChapterClickListener(OnChapterClickListener onChapterClickListener) {
        this.onChapterClickListener = onChapterClickListener;
    }
}
