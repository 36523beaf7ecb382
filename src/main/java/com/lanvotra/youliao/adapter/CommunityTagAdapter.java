/*
 * Shows forum posts as full-width rows, each half the screen width tall, and opens the post detail
 * screen when a row is tapped. The constructor fixes that row height once. bindItem sizes the row,
 * fills the title, time, play count and author image, and attaches the click handler. All of
 * bindItem runs inside one try block, so a failure while binding is only printed.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLHLXQActivity;

import java.util.ArrayList;

import app.bean.ForumPost;

import com.lanvotra.youliao.R;

public class CommunityTagAdapter extends RecyclerView.Adapter {
    /**
     * The initializer is overwritten by the constructor argument, which may be null; getItemCount
     * treats null as zero rows.
     */
    private ArrayList<ForumPost> tagBeans = new ArrayList<>();
    private Context context;
    private int height;

    public CommunityTagAdapter(ArrayList tagBeans, Context context) {
        this.tagBeans = tagBeans;
        this.context = context;
        // Row height in pixels; 540 px on a 1080 px wide screen.
        height = DisplayShareUtils.getScreenWidth(context) / 2;
    }

    public static class CommunityTagViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView titleTv, timeTv, playTv;

        public CommunityTagViewHolder(View itemView) {
            super(itemView);

            this.simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.id_item_community_img);
            this.titleTv =  itemView.findViewById(R.id.id_item_community_title);
            this.timeTv =  itemView.findViewById(R.id.id_item_community_time);
            this.playTv =  itemView.findViewById(R.id.id_item_community_plays);
        }

        public static TextView getPlayTv(CommunityTagViewHolder holder) {
            return holder.playTv;
        }

        public static SimpleDraweeView getSimpleDraweeView(CommunityTagViewHolder holder) {
            return holder.simpleDraweeView;
        }

        public static TextView getTimeTv(CommunityTagViewHolder holder) {
            return holder.timeTv;
        }

        public static TextView getTitleTv(CommunityTagViewHolder holder) {
            return holder.titleTv;
        }
    }

    @Override
    public int getItemCount() {
        return tagBeans == null ? 0 : tagBeans.size();
    }

    public void bindItem(CommunityTagViewHolder holder, int pos) {
        try {

            final ForumPost forumPost = tagBeans.get(pos);
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The inflated row starts with no params, because onCreateViewHolder passes a null
            // root, so the first bind always installs new params; later binds replace them only if
            // the width or height has drifted.
            if (layoutParams == null ||
                    (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT || layoutParams.height != height)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = height;
                holder.itemView.setLayoutParams(params);
            }

            CommunityTagViewHolder.getTitleTv(holder).setText(forumPost.getForumTitle());
            CommunityTagViewHolder.getTimeTv(holder).setText(forumPost.getCreateTime());
            // Concatenating with "" turns the play count into a String before it is shown.
            CommunityTagViewHolder.getPlayTv(holder).setText(forumPost.getPlayCountText() + "");

            final String authorImg = forumPost.getAuthorImg();
            // The third argument is passed as null.
            ImageLoader.loadDraweeImage(CommunityTagViewHolder.getSimpleDraweeView(holder), authorImg, null);

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, YLHLXQActivity.class);
                // The detail screen receives the forum id under the "id" key.
                intent.putExtra("id", forumPost.getForumId());
                context.startActivity(intent);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommunityTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new CommunityTagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_community_tag, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommunityTagViewHolder) holder, position);
    }


}
