/*
 * Builds the home list of video category rows, each row holding its own nested RecyclerView.
 * Position 0 is a horizontal strip and every later position is a two-column grid. getItemViewType
 * passes that choice to the view holder, whose constructor wires the matching inner adapter,
 * layout manager and recycled-view pool once. As a result, bindItem only has to set the title, the
 * click handlers, the row style and the inner list. Nested lists of the same kind share one pool
 * owned by this adapter. Change-batch taps go to an OnChangeItemClickListener, while more taps
 * open YLGDYPActivity directly.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.jiemian.YLGDYPActivity;
import com.lanvotra.youliao.zidingyi.headerviewadapter.layoutmanager.MyGridLayoutManager;

import java.util.ArrayList;

import app.bean.VideoTypeBean;

import com.lanvotra.youliao.R;

public class HomeVideoTypeAdapter extends RecyclerView.Adapter {
    /**
     * Never null after construction or setBeans, since both swap a null argument for an empty
     * list.
     */
    private ArrayList<VideoTypeBean> beans=new ArrayList<>();
    private static final int TYPE_HORIZONTAL = 0;
    private static final int TYPE_GRID = 1;

    /**
     * One pool per row kind, shared by every nested list of that kind. Inner item views released
     * by one row can then be reused by another row of the same kind.
     */
    private RecyclerView.RecycledViewPool horizontalPool = new RecyclerView.RecycledViewPool();
    private RecyclerView.RecycledViewPool gridPool = new RecyclerView.RecycledViewPool();
    private Context context;
    private HomeVideoTypeAdapter.OnChangeItemClickListener onChangeItemClickListener;
    /**
     * 5 dp converted to pixels, used as the margin of the horizontal row's group.
     */
    private int dp5;
    public HomeVideoTypeAdapter(ArrayList<VideoTypeBean> beans, Context context) {
        if(beans==null){
            beans=new ArrayList<>();
        }
        this.beans=beans;
        this.context=context;
        dp5= DisplayShareUtils.dp2px(context,5f);
        // Caps the stored views of inner view type 0 at 18 in the horizontal pool and 24 in the
        // grid pool.
        horizontalPool.setMaxRecycledViews(0, 18);
        gridPool.setMaxRecycledViews(0, 24);
    }

    @Override
    public int getItemViewType(int position) {
        // 根据位置返回不同的布局类型
        return position == 0 ? TYPE_HORIZONTAL : TYPE_GRID;
    }

    @NonNull
    @Override
    public VideoTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type goes into the holder so its constructor can choose the horizontal or grid
        // setup. RecyclerView only reuses a holder for positions with the same view type, so a
        // holder never has to switch kinds.
        return new VideoTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_video_type_one_gilde,parent,false),viewType);
    }
    public void setOnChangeItemClickListener(OnChangeItemClickListener onChangeItemClickListener) {
        this.onChangeItemClickListener = onChangeItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoTypeViewHolder) holder,position);
    }

    public void bindItem(VideoTypeViewHolder viewHolder, int position1){
        // With an empty list nothing is bound, and the holder keeps whatever it showed before.
        if(beans!=null&&beans.size()>0){
            VideoTypeBean bean = beans.get(position1);
            if(bean!=null){
                // The raw list is handed unchanged to whichever inner adapter the holder owns.
                ArrayList videoBeans = bean.getVideoBeans();
                VideoTypeViewHolder.getTypeNameTv(viewHolder).setText(bean.getTypeName());

                VideoTypeViewHolder.getMoreTv(viewHolder).setOnClickListener(view -> {
                    Intent intent = new Intent(context, YLGDYPActivity.class);
                    intent.putExtra("reCateId",bean.getTypeId());
                    // The extra type is 3 for the first row and 1 for grid rows. The moreLayout
                    // handler below sends no type extra at all.
                    intent.putExtra("type",position1==0?3:1);
                    intent.putExtra("name",bean.getTypeName());
                    context.startActivity(intent);

                });


                // Every position after 0 is a grid row, matching getItemViewType.
                boolean showGrid=position1>0;
                VideoTypeViewHolder.getChangeMore(viewHolder).setVisibility(showGrid?View.VISIBLE:View.GONE);
                // 根据类型设置不同的样式
                VideoTypeViewHolder.setGridStyle(viewHolder,showGrid,dp5);

                VideoTypeViewHolder.getMoreLayout(viewHolder).setOnClickListener(view -> {
                    Intent intent = new Intent(context, YLGDYPActivity.class);
                    intent.putExtra("reCateId",bean.getTypeId());
                    intent.putExtra("name",bean.getTypeName());
                    context.startActivity(intent);
                });
                // Only grid rows get a change handler. On the horizontal row the change area is
                // GONE anyway.
                if(showGrid){
                    //表格布局才显示换一批
                    VideoTypeViewHolder.getChangeLayout(viewHolder).setOnClickListener(view -> {

                        if (onChangeItemClickListener != null) {
                            // position1 is captured at bind time, so the listener receives the
                            // position as it was when the row was bound, together with that row's
                            // category.
                            onChangeItemClickListener.onChangeItemClick(position1, bean);
                        }

                    });
                    VideoTypeViewHolder.setGridList(viewHolder,videoBeans);
                }else {
                    VideoTypeViewHolder.setHorizontalList(viewHolder,videoBeans);
                }

            }
        }
    }
    public interface OnChangeItemClickListener {
        void onChangeItemClick(int position, VideoTypeBean item);
    }
    @Override
    public int getItemCount() {
        return beans==null?0:beans.size();
    }
    public void setBeans(ArrayList<VideoTypeBean> beans){
        if(beans==null){
            beans=new ArrayList<>();
        }
        this.beans=beans;
        // Rebinds every row, which pushes each row's list into its inner adapter again.
        notifyDataSetChanged();
    }

    public class VideoTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeNameTv,moreTv;
        private RecyclerView gridView;
        private RelativeLayout moreLayout,changeLayout;
        private LinearLayout changeMore,group;
        /**
         * Only one of these two adapters is created per holder, chosen by the view type passed to
         * the constructor; the other stays null.
         */
        private GlideVideoListAdapter horizontalAdapter;
        private VideoListAdapter3 gridAdapter;
        /**
         * Records the last style applied to group, so applyGroupStyle can skip the layout-param
         * update when the same style is requested again.
         */
        private boolean groupStyleInitialized;
        private boolean currentGridStyle;
        public VideoTypeViewHolder(View view,int viewType) {
            super(view);
            typeNameTv=view.findViewById(R.id.id_item_fragment_video_type_one_glide_typeName);
            gridView=view.findViewById(R.id.id_item_fragment_video_type_one_glide_gridView);
            // Keeps 10 off-screen inner items for a horizontal strip and 8 for a grid before they
            // go to the shared pool.
            gridView.setItemViewCacheSize(viewType == TYPE_HORIZONTAL ? 10 : 8);
            // Turns off nested scrolling in the inner list, so vertical drags scroll the outer
            // home list.
            gridView.setNestedScrollingEnabled(false);
            // With no item animator, swapping in a new batch redraws the inner items without
            // change animations.
            gridView.setItemAnimator(null);
            moreTv=view.findViewById(R.id.id_item_fragment_video_type_one_glide_more);
            moreLayout=view.findViewById(R.id.id_layout_change_more_more);
            changeLayout=view.findViewById(R.id.id_layout_change_more_change);
            changeMore=view.findViewById(R.id.change_more);
            group=view.findViewById(R.id.group);

            if (viewType == TYPE_HORIZONTAL) {
                // 初始化横向列表
                horizontalAdapter=new GlideVideoListAdapter(context,new ArrayList<>());
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false);
                gridView.setRecycledViewPool(horizontalPool);
                gridView.setLayoutManager(linearLayoutManager);
                gridView.setAdapter(horizontalAdapter);
            } else {
                gridAdapter=new VideoListAdapter3(context,new ArrayList<>(), true);
                GridLayoutManager gridLayoutManager=new MyGridLayoutManager(context,2);
                // Uses two columns. When the item count is odd, the first item spans both columns
                // so the rest pair up. With 5 items the rows hold 1, 2 and 2. With an even count
                // every item spans 1.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int count=gridAdapter==null?0:gridAdapter.getItemCount();
                        int span=2;
                        if(count%span>0){
                            //个数不整除
                            if(position==0){
                                //第一个铺满
                                return 2;
                            }
                        }
                        return 1;
                    }
                });
                gridView.setRecycledViewPool(gridPool);
                gridView.setLayoutManager(gridLayoutManager);
                gridView.setAdapter(gridAdapter);
            }
        }

        public static TextView getTypeNameTv(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.typeNameTv;
        }

        public static TextView getMoreTv(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.moreTv;
        }

        public static RelativeLayout getMoreLayout(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.moreLayout;
        }

        public static LinearLayout getChangeMore(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.changeMore;
        }

        public static RelativeLayout getChangeLayout(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.changeLayout;
        }

        public static VideoListAdapter3 getGridAdapter(VideoTypeViewHolder typeOneGildeViewHolder) {
            return typeOneGildeViewHolder.gridAdapter;
        }

        /**
         * is4 is true for grid rows (showGrid in bindItem) and false for the horizontal strip.
         */
        public static void setGridStyle(VideoTypeViewHolder viewHolder, boolean is4, int dp5) {
            viewHolder.applyGroupStyle(is4, dp5);
        }

        public final void applyGroupStyle(boolean is4, int dp5) {
            // Skips the update when this holder already has the requested style, for example when
            // a recycled grid holder is bound to another grid row.
            if (groupStyleInitialized && currentGridStyle == is4) {
                return;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) group.getLayoutParams();
            // Grid rows get no margin and no background. The horizontal strip gets dp5 margins on
            // every side and the icon_otg_bg background.
            if (is4) {
                layoutParams.setMargins(0, 0, 0, 0);
                group.setBackground(null);
            } else {
                layoutParams.setMargins(dp5, dp5, dp5, dp5);
                group.setBackground(context.getDrawable(R.drawable.icon_otg_bg));
            }
            group.setLayoutParams(layoutParams);
            currentGridStyle = is4;
            groupStyleInitialized = true;
        }

        public static void setGridList(VideoTypeViewHolder viewHolder, ArrayList beans) {
            viewHolder.updateGridList(beans);
        }

        public static void setHorizontalList(VideoTypeViewHolder viewHolder, ArrayList beans) {
            viewHolder.updateHorizontalList(beans);
        }

        public final void updateGridList(ArrayList beans) {
            // The null check matters because only one inner adapter exists per holder. Passing a
            // grid list to a horizontal holder, or the reverse, does nothing.
            if (gridAdapter != null) {
                gridAdapter.setBeans(beans);
            }
        }

        public final void updateHorizontalList(ArrayList beans) {
            if (horizontalAdapter != null) {
                horizontalAdapter.setBeans(beans);
            }
        }
    }
}
