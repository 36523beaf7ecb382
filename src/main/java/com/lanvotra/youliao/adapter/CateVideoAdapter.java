/*
 * Binds a list of video categories to rows, each with a round category icon, name, description, an
 * optional banner and a nested two-column grid of that category's videos. Each row holder builds
 * its own CateVideoAdapter2 and grid layout once, and every nested list draws from one
 * recycled-view pool owned by this adapter. The `type` value is read only at bind time and is
 * passed both to the nested adapters and to the activities opened from banner and "more" clicks,
 * so setType must come before binding or be followed by a refresh. The change button only forwards
 * the row position and bean to a registered listener.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.jiemian.YLAWBFActivity;
import com.lanvotra.youliao.jiemian.YLGDYPActivity;
import com.lanvotra.youliao.jiemian.YLSPBFActivity;
import com.lanvotra.youliao.zidingyi.headerviewadapter.layoutmanager.MyGridLayoutManager;

import java.util.ArrayList;

import app.bean.BannerBean;
import app.bean.VideoTypeBean;

import com.lanvotra.youliao.R;

public class CateVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<VideoTypeBean> beans;
    private int width, height;

    public CateVideoAdapter(Context context, ArrayList<VideoTypeBean> beans) {
        this.context = context;
        this.beans = beans;
        // The banner image is sized to the full screen width with a third of that as height, for
        // example 1080 px wide gives 360 px high; both values are fixed here and reused by
        // fitImageSize.
        width = DisplayShareUtils.getScreenWidth(context);
        height = width / 3;
        // videoPool is declared further down, but field initializers run before the constructor
        // body, so it is already non-null here; view type 0 may keep up to 24 recycled views for
        // all nested grids together.
        videoPool.setMaxRecycledViews(0, 24);
    }

    @NonNull
    @Override
    public CateViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false keeps the layout params from the item XML
        // while leaving attachment to the RecyclerView.
        return new CateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_video_type_one, viewGroup, false));
    }

    /**
     * Starts at 0 until setType is called; read on every bind, so changing it affects only rows
     * bound afterwards.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CateViewHolder) viewHolder, i);
    }

    /**
     * Forces the image to width by height, calling setLayoutParams only when a dimension actually
     * differs, so an already sized recycled view does not request a new layout.
     */
    public final void fitImageSize(ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        } else {
            boolean need = false;
            if (params.width != width) {
                params.width = width;
                need = true;
            }
            if (params.height != height) {
                params.height = height;
                need = true;
            }
            if (need) {
                imageView.setLayoutParams(params);
            }
        }
    }

    public void bindItem(CateViewHolder holder, int i) {
        VideoTypeBean typeBean = beans.get(i);
        ImageLoader.loadCircleImage(holder.getCateImg(holder), typeBean.getTypeImg());
        holder.getCateName(holder).setText(typeBean.getTypeName());
        holder.getCateDesc(holder).setText(typeBean.getTypeDesc());

        BannerBean bannerBean = typeBean.getBannerBean();
        // Visibility is set on every bind in both directions, because a recycled row could
        // otherwise keep a banner from the category it showed before.
        CateViewHolder.getAdLayout(holder).setVisibility(bannerBean == null ? View.GONE : View.VISIBLE);
        if (bannerBean != null) {
            fitImageSize(holder.getAdImg(holder));
            String imgPath = bannerBean.getImgPath();
            ImageLoader.loadRoundedGifImage(holder.getAdImg(holder), imgPath, 1);
            // The listener captures this bind's bannerBean and replaces any listener left from a
            // previous bind of the holder.
            holder.getAdImg(holder).setOnClickListener(v -> {
                // Banner type 2 plays a video in the app, sending the banner links as "videoId",
                // and picks YLAWBFActivity when type is 2 and YLSPBFActivity otherwise; every
                // other banner type hands the links to JumpUtils.openLink.
                if (bannerBean.getBannerType() == 2) {
                    Class aClass = type == 2 ? YLAWBFActivity.class : YLSPBFActivity.class;
                    Intent intent = new Intent(context, aClass);
                    intent.putExtra("videoId", bannerBean.getLinks());
                    context.startActivity(intent);
                } else {
                    JumpUtils.openLink(context, bannerBean.getLinks());
                }
            });
        }
        // Hands this category's video list and the current type to the holder's own nested
        // adapter.
        CateViewHolder.bindVideos(holder, typeBean.getVideoBeans(), type);
        // The "more" screen gets a fixed type of 2, the adapter's type as videoType, and the
        // category id and name.
        CateViewHolder.getMoreLayout(holder).setOnClickListener(v -> {
            Intent intent = new Intent(context, YLGDYPActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("videoType", type);
            intent.putExtra("reCateId", typeBean.getTypeId());
            intent.putExtra("name", typeBean.getTypeName());
            context.startActivity(intent);
        });
        CateViewHolder.getChangeLayout(holder).setOnClickListener(v -> {
            if (onChangeItemClickListener != null) {
                // The position passed is the one captured at bind time, not re-read when the click
                // happens.
                onChangeItemClickListener.onChangeItemClick(i, typeBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beans == null ? 0 : beans.size();
    }

    public interface OnChangeItemClickListener {
        public void onChangeItemClick(int position, VideoTypeBean bean);
    }

    private OnChangeItemClickListener onChangeItemClickListener;

    public void setOnChangeItemClickListener(OnChangeItemClickListener onChangeItemClickListener) {
        this.onChangeItemClickListener = onChangeItemClickListener;
    }

    /**
     * Shared by every nested grid so video item views can move between category rows instead of
     * being inflated again for each row.
     */
    private RecyclerView.RecycledViewPool videoPool = new RecyclerView.RecycledViewPool();

    /**
     * Inner, non-static class, so the constructor can reach the outer context and the shared
     * videoPool.
     */
    public class CateViewHolder extends RecyclerView.ViewHolder {
        private ImageView cateImg;
        private TextView cateName;
        private TextView cateDesc;
        private RecyclerView videoRecycler;
        private RelativeLayout changeLayout, moreLayout, adLayout;
        private ImageView adImg;
        private CateVideoAdapter2 videoAdapter;

        public CateViewHolder(@NonNull View itemView) {
            super(itemView);
            cateImg = (ImageView) itemView.findViewById(R.id.id_cate_video_cateImg);
            cateName = (TextView) itemView.findViewById(R.id.id_cate_video_cateName);
            cateDesc = (TextView) itemView.findViewById(R.id.id_cate_video_cateDesc);
            videoRecycler = (RecyclerView) itemView.findViewById(R.id.id_cate_video_itemRecycler);
            changeLayout = (RelativeLayout) itemView.findViewById(R.id.id_layout_change_more_change);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.id_layout_change_more_more);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.id_cate_video_adRoot);
            adImg = (ImageView) itemView.findViewById(R.id.id_cate_video_adImg);

            // Starts with an empty list; real videos arrive through updateVideos on each bind.
            videoAdapter = new CateVideoAdapter2(context, new ArrayList<>());
            GridLayoutManager layoutManager = new MyGridLayoutManager(context, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // with an odd item count the first item spans both columns
                public int getSpanSize(int position) {
                    // Example: with 5 videos, item 0 spans both columns and the other 4 fill two
                    // full rows; with 4 videos every item spans 1.
                    int c = getVideoAdapter(CateViewHolder.this) == null ? 0 : getVideoAdapter(CateViewHolder.this).getItemCount();
                    if (c % 2 > 0 && position == 0) return 2;
                    else return 1;
                }
            });
            // With nested scrolling off, scroll gestures are not passed on from this inner grid,
            // so the outer list does the scrolling.
            videoRecycler.setNestedScrollingEnabled(false);
            videoRecycler.setItemViewCacheSize(6);
            // Without an item animator, swapping in another category's videos on rebind does not
            // animate.
            videoRecycler.setItemAnimator(null);
            videoRecycler.setRecycledViewPool(videoPool);
            videoRecycler.setLayoutManager(layoutManager);
            videoRecycler.setAdapter(videoAdapter);
        }

        public static CateVideoAdapter2 getVideoAdapter(CateViewHolder holder) {
            return holder.videoAdapter;
        }

        public static ImageView getCateImg(CateViewHolder holder) {
            return holder.cateImg;
        }

        public static TextView getCateName(CateViewHolder holder) {
            return holder.cateName;
        }

        public static TextView getCateDesc(CateViewHolder holder) {
            return holder.cateDesc;
        }

        public static RelativeLayout getChangeLayout(CateViewHolder holder) {
            return holder.changeLayout;
        }

        public static RelativeLayout getMoreLayout(CateViewHolder holder) {
            return holder.moreLayout;
        }

        public static ImageView getAdImg(CateViewHolder holder) {
            return holder.adImg;
        }

        public static RelativeLayout getAdLayout(CateViewHolder holder) {
            return holder.adLayout;
        }

        public static void bindVideos(CateViewHolder holder, ArrayList beans, int type) {
            holder.updateVideos(beans, type);
        }

        /**
         * Sets the video type before giving the nested adapter the new list.
         */
        public final void updateVideos(ArrayList beans, int type) {
            videoAdapter.setVideoType(type);
            videoAdapter.setBeans(beans);
        }
    }

    /**
     * Static accessors that take the adapter explicitly, in the same style as the holder's
     * getters.
     */
    public static Context getContext(CateVideoAdapter adapter) {
        return adapter.context;
    }

    public static RecyclerView.RecycledViewPool getVideoPool(CateVideoAdapter adapter) {
        return adapter.videoPool;
    }
}
