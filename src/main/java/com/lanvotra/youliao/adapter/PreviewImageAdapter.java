/*
 * Shows a list of image paths. Each bind clears the view's previous Glide request and drawable,
 * then loads the path through ImageLoader.loadImageInGroup. When canRead is true at bind time, a
 * tap rebuilds imageBeans from all paths, gives each entry the tapped view's on-screen bounds, and
 * starts a full-screen preview in YLTPGKActivity at the tapped index. Recycled holders have their
 * Glide request cleared.
 */
package com.lanvotra.youliao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLTPGKActivity;
import com.lanvotra.youliao.jilei.GlideHelper;
import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

import app.bean.ImagePreviewInfo;

import com.lanvotra.youliao.R;

public class PreviewImageAdapter extends RecyclerView.Adapter{

    private ArrayList<String> imagePath = new ArrayList<>();
    private Context context;


    /**
     * Stays empty until the first tap, then is rebuilt from imagePath on every tap.
     */
    private ArrayList<ImagePreviewInfo> imageBeans = new ArrayList<>();

    private boolean canRead = false;

    public PreviewImageAdapter(ArrayList<String> imagePath, Context context) {
        this.imagePath = imagePath;
        this.context = context;
    }

    /**
     * 根据图片地址重建预览数据
     */
    public void setImages(List<String> images) {
        // Null or empty input returns early and leaves the previous preview list as it was.
        if (images == null || images.isEmpty()) {
            return;
        }
        imageBeans.clear();

        for (String image : images) {
            ImagePreviewInfo previewInfo = new ImagePreviewInfo(image, "");
            imageBeans.add(previewInfo);
        }

    }

    public void bindItem(final PreviewImageViewHolder previewImageViewHolder,final int position) {
        final String path = imagePath.get(position);

        // Target size passed to the loader: screen width less 10dp. Example: 1080 minus a 30px
        // return from dp2px gives 1050.
        int bgSize = DisplayShareUtils.getScreenWidth(context)-DisplayShareUtils.dp2px(context,10);

        // Clearing the pending request and drawable first stops a recycled view from showing, or
        // late-receiving, the previous row's image.
        GlideHelper.getGlideForView(previewImageViewHolder.simpleDraweeView).clear(previewImageViewHolder.simpleDraweeView);
        previewImageViewHolder.simpleDraweeView.setImageDrawable(null);
        previewImageViewHolder.simpleDraweeView.setTag(path);
        ImageLoader.loadImageInGroup(previewImageViewHolder.itemView, previewImageViewHolder.simpleDraweeView, path, bgSize, 0);

        // When canRead is false, no listener is set on this bind, so a listener from an earlier
        // bind of a recycled holder stays in place.
        if (canRead)
            previewImageViewHolder.simpleDraweeView.setOnClickListener(v -> {

                setImages(imagePath);

                // Every entry receives the same rectangle: the global visible bounds of the tapped
                // view.
                collectVisibleRects(v);

                // The cast requires the adapter's context to be an Activity; any other Context
                // throws ClassCastException on tap.
                GPreviewBuilder.from((Activity) context)
                        .to(YLTPGKActivity.class)
                        .setData(imageBeans)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setFullscreen(true)
                        .setLouFeng(false)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            });
    }

    @NonNull
    @Override
    public PreviewImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching keeps the item root's XML layout params.
        return new PreviewImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mh_image,viewGroup,false));
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    private void collectVisibleRects(View view) {
        for (ImagePreviewInfo info : imageBeans) {
            Rect bounds = new Rect();
            view.getGlobalVisibleRect(bounds);
            info.setBounds(bounds);
        }
    }
    @Override
    public int getItemCount() {
        return imagePath.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((PreviewImageViewHolder) viewHolder,i);
    }

    public class PreviewImageViewHolder extends RecyclerView.ViewHolder{

        ImageView simpleDraweeView;

        public PreviewImageViewHolder(@NonNull View itemView) {
            super(itemView);

            simpleDraweeView = itemView.findViewById(R.id.id_item_image_img);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
        recycleItem((PreviewImageViewHolder) viewHolder);
    }

    public void recycleItem(PreviewImageViewHolder holder) {
        // Calls the base recycle hook, then cancels the image request so a scrolled-off row stops
        // loading.
        super.onViewRecycled(holder);
        GlideHelper.getGlideForView(holder.simpleDraweeView).clear(holder.simpleDraweeView);
    }
}
