/*
 * Shows a list of AI face images, each in a cell sized from the screen width, loaded with rounded
 * corners and labelled with its image id. The list given to the constructor is kept as given and
 * backs both the item count and each bind. Tapping a cell opens AiImageActivity with that image's
 * path and the coin value last passed to setCoin.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.AiImageActivity;

import java.util.ArrayList;

import app.bean.MediaItemBean;

import com.lanvotra.youliao.R;

public class AiFaceAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<MediaItemBean> imageBeans=new ArrayList<>();
    private String coin;
    private int width,height;
    public AiFaceAdapter(Context context, ArrayList data) {
        this.context = context;
        this.imageBeans = data ;
        int screenWidth = DisplayShareUtils.getScreenWidth(context);
        int dp = DisplayShareUtils.dp2px(context, 20.0F);
        // The 20dp is split between the cells, and the height follows a 9:16 portrait shape; for
        // example, a 1080px screen where 20dp is 60px gives width 510 and height 510*16/9 = 906
        // after integer division.
        width = (screenWidth - dp ) / 2;
        height = width * 16 / 9;
    }

    @NonNull
    @Override
    public AiImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AiImageViewHolder holder = new AiImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ai_image, null));
        return holder;
    }

    /**
     * If this is never called, the coin extra is sent as null.
     */
    public void setCoin(String coin) {
        this.coin = coin;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindData((AiImageViewHolder) holder,position);
    }

    public void bindData(AiImageViewHolder holder, int position) {
        final MediaItemBean imageBean = imageBeans.get(position);
        ViewGroup.LayoutParams layoutParams = AiImageViewHolder.getDraweeView(holder).getLayoutParams();
        // Holders that already carry this size keep their params, so only a first bind or a
        // changed size causes a new layout.
        if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.width = width;
            layoutParams.height = height;
            AiImageViewHolder.getDraweeView(holder).setLayoutParams(layoutParams);
        }
        String imagePath = imageBean.getImagePath();
        ImageLoader.loadRoundedImage(AiImageViewHolder.getDraweeView(holder),imagePath,5);
        AiImageViewHolder.getTextView(holder).setText("ID:" + imageBean.getImageId());
        // coin is read from the adapter at tap time, so a setCoin call made after binding still
        // reaches the screen that is opened.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, AiImageActivity.class);
            intent.putExtra("coin", coin);
            intent.putExtra("path",imageBean.getImagePath());
            context.startActivity(intent);
        });
    }

    public class AiImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView draweeView;
        private TextView textView;
        public AiImageViewHolder(@NonNull View itemView) {
            super(itemView);
            draweeView = itemView.findViewById(R.id.id_item_ai_image_iv);
            textView = itemView.findViewById(R.id.id_item_ai_image_tv);
        }

        public static ImageView getDraweeView(AiImageViewHolder holder) {
            return holder.draweeView;
        }

        public static TextView getTextView(AiImageViewHolder holder) {
            return holder.textView;
        }
    }
}
