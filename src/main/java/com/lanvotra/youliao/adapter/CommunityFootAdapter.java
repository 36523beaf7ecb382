/*
 * Lists video paths where each row carries a play button and an overlay container. Both are hidden
 * for the row whose index equals current and shown for every other row. Play taps are only wired
 * when isBuy is true at bind time. A tap hides that row's overlay and button, then passes the
 * position and path to the registered OnPlayClickListener. setBuy and setCurrent only change
 * fields, so rows reflect them on their next bind.
 */
package com.lanvotra.youliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.lanvotra.youliao.R;

public class CommunityFootAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument, which is kept by reference.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    private boolean isBuy = false;

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    private OnPlayClickListener onPlayClickListener;

    /**
     * -1 matches no position, so every row starts with its overlay and play button visible.
     */
    private int current = -1;

    public CommunityFootAdapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        this.videoPaths = videoPaths;
    }

    public void bindItem(final CommunityFootViewHolder communityFootViewHolder, final int position) {

        // When isBuy is false, a listener from an earlier bind may still be attached to a recycled
        // holder; making the view non-clickable stops it from firing. When isBuy is true,
        // setOnClickListener makes the view clickable again.
        CommunityFootViewHolder.getPlayIv(communityFootViewHolder).setClickable(isBuy);
        if(isBuy) {
            CommunityFootViewHolder.getPlayIv(communityFootViewHolder).setOnClickListener(v -> {
                // With no listener registered, the tap changes nothing, not even the visibility.
                if (onPlayClickListener != null) {

                    CommunityFootViewHolder.getContainer(communityFootViewHolder).setVisibility(View.GONE);
                    CommunityFootViewHolder.getPlayIv(communityFootViewHolder).setVisibility(View.GONE);

                    String path = videoPaths.get(position);

                    onPlayClickListener.onPlay(position, path);
                }
            });
        }
        // Example: with current set to 2, row 2 hides its container and play button and rows 0, 1,
        // 3 and on show both. This also undoes the hiding done by an earlier tap once the row
        // rebinds.
        CommunityFootViewHolder.getContainer(communityFootViewHolder).setVisibility((current == position) ? View.GONE : View.VISIBLE);
        CommunityFootViewHolder.getPlayIv(communityFootViewHolder).setVisibility((current == position) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public CommunityFootViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the item root's XML layout params are not applied.
        return new CommunityFootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_community_foot_recycler, null));
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CommunityFootViewHolder) viewHolder, i);
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * 播放监听回调
     */
    public interface OnPlayClickListener {
        void onPlay(int position, String path);
    }

    /**
     * 设置播放监听
     */
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public class CommunityFootViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frameLayout;
        private ImageView playIv;
        private LinearLayout container;

        public CommunityFootViewHolder(View v) {
            super(v);
            frameLayout = v.findViewById(R.id.id_community_foot_videoLayout);
            playIv = v.findViewById(R.id.id_community_foot_play);
            container = v.findViewById(R.id.id_community_foot_container);
            // Storing the holder as the view's tag lets code that only holds the item view get
            // back to its holder.
            v.setTag(this);
        }

        public static ImageView getPlayIv(CommunityFootViewHolder holder) {
            return holder.playIv;
        }

        public static LinearLayout getContainer(CommunityFootViewHolder holder) {
            return holder.container;
        }
    }
}
