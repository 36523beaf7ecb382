/*
 * Lists images at nearly full screen width and, when reading is enabled, opens a full-screen
 * preview on tap. Each bind clears the view's previous Glide request and drawable before starting
 * a new load. onViewRecycled clears the request again, so a reused view does not keep loading an
 * image for its old position. On tap, every entry's bounds are set to the tapped view's visible
 * rectangle. GPreviewBuilder then starts YLTPGKActivity at the tapped index with the whole list.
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

import app.bean.ImagePreviewInfo;

import com.lanvotra.youliao.R;

public class ImagePreviewAdapter extends RecyclerView.Adapter {
    private ArrayList<ImagePreviewInfo> imagePath=new ArrayList<>();
    private Context context;
    /**
     * Read in bindItem, so it only affects items bound after it is set. It starts as false, which
     * leaves images without a tap handler.
     */
    private boolean canRead=false;

    public ImagePreviewAdapter(ArrayList<ImagePreviewInfo> imagePath, Context context) {
        this.imagePath = imagePath;
        this.context = context;
    }

    @NonNull
    @Override
    public ImagePreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImagePreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mh_image,parent,false));
    }

    /**
     * 将点击视图的可见区域设置到每张图片上
     */
    public final void updateImageRects(View view) {
        // Each entry gets the same rectangle, the one measured from the tapped view.
        for (ImagePreviewInfo info:imagePath){
            Rect curRect = new Rect();
            view.getGlobalVisibleRect(curRect);
            info.setBounds(curRect);
        }
    }
    /**
     * Runs the base recycle hook, then cancels any Glide request still attached to the holder's
     * image view.
     */
    public void releaseHolder(ImagePreviewViewHolder holder){
        super.onViewRecycled(holder);
        ImageView imageView=holder.simpleDraweeView;
        GlideHelper.getGlideForView(imageView).clear(imageView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        releaseHolder((ImagePreviewViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ImagePreviewViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return imagePath.size();
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void bindItem(ImagePreviewViewHolder holder, int position){
        String pic=imagePath.get(position).getUrl();
        //加载图片
        ImageView imageView=holder.simpleDraweeView;
        // Clearing the old request and drawable first stops a recycled view from briefly showing,
        // or later receiving, the image of the position it held before.
        GlideHelper.getGlideForView(imageView).clear(imageView);
        imageView.setImageDrawable(null);
        // The tag records the URL this view is currently bound to.
        imageView.setTag(pic);
        // Target width is the screen width minus 10 dp. On a 1080 px screen at 3x density that is
        // 1080 - 30 = 1050 px.
        int width= DisplayShareUtils.getScreenWidth(context)- DisplayShareUtils.dp2px(context,10f);
        ImageLoader.loadImageInGroup(holder.itemView,imageView,pic,width,2);
        if(canRead){
            holder.simpleDraweeView.setOnClickListener(view -> {
                updateImageRects(view);

                // The cast requires the adapter's context to be an Activity; any other context
                // makes the tap throw ClassCastException.
                GPreviewBuilder.from((Activity) context)
                        .to(YLTPGKActivity.class)
                        .setData(imagePath)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setFullscreen(true)
                        .setLouFeng(false)
                        .setType(GPreviewBuilder.IndicatorType.Number).start();

            });
        }
    }

    public class ImagePreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView simpleDraweeView;
        public ImagePreviewViewHolder(View view) {
            super(view);
            simpleDraweeView=view.findViewById(R.id.id_item_image_img);
        }
    }
}
