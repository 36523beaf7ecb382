/*
 * Shows novel entries with a cover image, name, optional label and a type marker, one NovelBean
 * per row. Either constructor keeps the caller's list; the four-argument one also sets a fixed row
 * width and height, and setHeight can change the height later. bindItem sizes the row from those
 * fields and loads the cover through ImageLoader. On a tap it hands the bean to the ValueCallback
 * set by setOnMyItemClickListener, or opens YLXSXQActivity for that novel when none is set.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.callback.ValueCallback;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLXSXQActivity;

import java.util.ArrayList;

import app.bean.NovelBean;

import com.lanvotra.youliao.R;

public class NovelSoundsAdapter extends RecyclerView.Adapter {

    private ArrayList<NovelBean> arrayList = new ArrayList<>();

    private Context context;

    public NovelSoundsAdapter(ArrayList arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Zero or less means the row fills the parent's width. The two-argument constructor leaves it
     * at 0.
     */
    private int width;

    /**
     * Zero or less means the row's height wraps its content.
     */
    private int height;

    public NovelSoundsAdapter(ArrayList arrayList, Context context, int width, int height) {
        this.arrayList = arrayList;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * Takes effect on each row the next time it is bound, because bindItem then sees a height that
     * differs from the row's current params.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public class NovelViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView draweeView;
        private TextView nameTv;
        private TextView labelTv;
        private ImageView iv;

        public NovelViewHolder(@NonNull View itemView) {
            super(itemView);

            draweeView = itemView.findViewById(R.id.id_item_novel_sounds_img);
            nameTv = itemView.findViewById(R.id.id_item_novel_sounds_name);
            labelTv = itemView.findViewById(R.id.id_item_novel_sounds_label);
            iv = itemView.findViewById(R.id.id_item_novel_sounds_iv);


        }
    }

    public void bindItem(NovelViewHolder inflate, int position) {

        NovelBean novelBean = arrayList.get(position);

        // -1 is the value of MATCH_PARENT, so finalWidth matches what the params built below will
        // hold. For example, width 0 and height 300 give MATCH_PARENT by 300, and the check skips
        // rebuilding when a recycled row already has that size.
        int finalWidth = width <= 0 ? -1 : width;
        int finalHeight = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams params1 = inflate.itemView.getLayoutParams();
        if (params1 == null || params1.width != finalWidth || params1.height != finalHeight) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
            if (width > 0) {

                layoutParams.width = width;
            }
            layoutParams.height = finalHeight;
            inflate.itemView.setLayoutParams(layoutParams);
        }

        ImageLoader.loadDraweeImage(inflate.draweeView, novelBean.getImg(), null);
        inflate.nameTv.setText(novelBean.getName());

        String label = novelBean.getLabel();
        inflate.labelTv.setText(label);
        // TextUtils.isEmpty is true for null as well as "", so a missing label hides the view.
        inflate.labelTv.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        // The marker is selected only for novel type 2.
        inflate.iv.setSelected(novelBean.getNovelType() == 2);

        inflate.itemView.setOnClickListener(view -> {

            if (onMyItemClickListener != null) {
                onMyItemClickListener.onValue(novelBean);
            } else {

                // Without a callback the tap opens the detail screen, passing the novel id and
                // type as the extras "id" and "type".
                int novelType = novelBean.getNovelType(); //小说类型
                Intent intent = new Intent(context, YLXSXQActivity.class);
                intent.putExtra("id", novelBean.getId());
                intent.putExtra("type", novelType);
                context.startActivity(intent);
            }


        });
    }


    @NonNull
    @Override
    public NovelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_novel_sounds, null);
        return new NovelViewHolder(inflate);
    }

    private ValueCallback onMyItemClickListener;

    public void setOnMyItemClickListener(ValueCallback onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NovelViewHolder) holder, position);
    }

}
