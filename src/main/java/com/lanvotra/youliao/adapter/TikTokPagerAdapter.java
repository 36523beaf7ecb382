/*
 * Supplies the full-screen video pages for a ViewPager and reuses page views through a simple
 * pool. destroyItem detaches a page and parks its view, and instantiateItem takes a parked view
 * first, getting its holder back from the view tag that the holder constructor sets. Each page
 * shows the author's avatar and name, the text fields, and the follow and favorite states, and
 * records its page index in mPosition. Playback is not started here; the holder only exposes the
 * VideoView and related views.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.jiemian.YLDSPZZActivity;

import java.util.ArrayList;
import java.util.List;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class TikTokPagerAdapter extends PagerAdapter {
    private List<VideoBean> mVideoBeans;
    /**
     * When set to a non-empty value, taps on the avatar do nothing.
     */
    private String userId;

    public TikTokPagerAdapter(List<VideoBean> videoBeans) {
        this.mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    /**
     * Page views detached by destroyItem, waiting to be reused.
     */
    private List<View> mViewPool = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        View itemView = null;
        // Takes the oldest parked view; the pool only grows through destroyItem.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        TikTokViewHolder holder = null;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            holder = new TikTokViewHolder(itemView);
        } else {
            // A pooled view always came from this adapter's inflation, so its tag holds the holder
            // set in the constructor.
            holder = (TikTokViewHolder) itemView.getTag();
        }
        VideoBean bean = mVideoBeans.get(position);
        holder.mPosition = position;
        ImageLoader.loadCircleImage(holder.getHeaderIv(holder), bean.getUserHeader());
        holder.getHeaderIv(holder).setOnClickListener(v -> {
            // TextUtils.isEmpty treats null and "" alike, so the author page opens only while no
            // userId is set, passing the video's org id as "userId".
            if (!TextUtils.isEmpty(userId)) return;
            Intent intent = new Intent(context, YLDSPZZActivity.class);
            intent.putExtra("userId", bean.getOrgId());
            context.startActivity(intent);
        });
        holder.contentTv.setText(bean.getName());
        holder.nameTv.setText("@" + bean.getUserName());
        holder.labelTv.setText(bean.getLabels());
        holder.timeTv.setText(bean.getTime());
        // Only a value of 1 counts as followed, both for the label and for the selected state.
        holder.likeTv.setText(bean.getIsAttention() == 1 ? "已关注" : "关注");
        holder.likeTv.setSelected(bean.getIsAttention() == 1);
        // The label uses 0 for not favorited, but the icon is selected only for exactly 1, so a
        // value of 2 shows "已收藏" with an unselected icon.
        holder.scTv.setText(bean.getIsEnshrine() == 0 ? "收藏" : "已收藏");
        holder.scIv.setSelected(bean.getIsEnshrine() == 1);
        holder.mPosition = position;
        // The view itself is the page key returned to the ViewPager, which is why isViewFromObject
        // compares by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is kept for later reuse; its holder stays reachable through the tag.
        mViewPool.add(view);
    }

    /**
     * A plain holder tied to a page view through its tag, not a RecyclerView holder; most views
     * are public fields.
     */
    public static class TikTokViewHolder {
        public VideoView videoView;
        public TextView contentTv;
        public TextView nameTv;
        public TextView labelTv;
        public TextView timeTv;
        public TextView likeTv;
        public ImageView likeIv;
        public TextView scTv;
        public ImageView scIv;
        public ImageView xzIv;
        public ProgressBar progress;
        public TextView vipTv;
        public TextView tv;

        private ImageView headerIv;

        public TikTokViewHolder(View view) {
            videoView = (VideoView) view.findViewById(R.id.id_item_tik_tok_video);
            likeIv = (ImageView) view.findViewById(R.id.id_item_tik_tok_likeIv);
            headerIv = (ImageView) view.findViewById(R.id.id_item_tik_tok_header);
            likeTv = (TextView) view.findViewById(R.id.id_item_tik_tok_likeTv);
            scTv = (TextView) view.findViewById(R.id.id_item_tik_tok_scTv);
            scIv = (ImageView) view.findViewById(R.id.id_item_tik_tok_scIv);
            xzIv = (ImageView) view.findViewById(R.id.id_item_tik_tok_xuanzhuanIv);
            progress = (ProgressBar) view.findViewById(R.id.id_item_tik_tok_progress);
            vipTv = (TextView) view.findViewById(R.id.id_item_tik_tok_vipTv);
            timeTv = (TextView) view.findViewById(R.id.id_item_tik_tok_time);
            contentTv = (TextView) view.findViewById(R.id.id_item_tik_tok_contentTv);
            nameTv = (TextView) view.findViewById(R.id.id_item_tik_tok_name);
            labelTv = (TextView) view.findViewById(R.id.id_item_tik_tok_labelTv);
            tv = (TextView) view.findViewById(R.id.id_item_tik_tok_tv);
            // Storing the holder in the tag lets instantiateItem find it again on a recycled view
            // without calling findViewById.
            view.setTag(this);
        }

        /**
         * The page index this view was last bound to; it is updated each time instantiateItem
         * reuses the view.
         */
        public int mPosition;

        public static ImageView getHeaderIv(TikTokViewHolder holder) {
            return holder.headerIv;
        }
    }

    /**
     * Only stores the value; pages already shown check it when their avatar is tapped, because the
     * click handler reads the field at that time.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
