/*
 * Plays a downloaded video from the local path in the VideoBean passed under the Intent key
 * "data", and shows that video's metadata in a header above a list of recommendations. The init
 * method runs a fixed sequence: find views, size the player, bind the metadata, attach the
 * controller, then start playback. If the file is missing, the activity finishes before any
 * network request. When online, the presenter loads detail or summary data by the video's type,
 * and attachKeyListener receives the result to fill the list. The other lifecycle callbacks
 * forward pause, resume, back and release to the VideoView, and currentBean is carried through
 * saved instance state.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvotra.youliao.adapter.VideoDescAdapter;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.VideoController;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.NetworkChecker;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ContentPresenter;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.contract.KeyAttachListener;

import app.bean.VideoBean;
import app.bean.VideoDetailBean;

import com.lanvotra.youliao.R;

public class YLBDBFActivity extends BaseActivity implements KeyAttachListener, VideoDescAdapter.OnVideoItemClickListener {

    private VideoView mVideoView;
    private View networkOffView;

    private ImageView backIv;
    private TextView titleTv;
    private TextView title2Tv;
    private TextView timeTv;

    private HeaderRecyclerView recyclerView;

    private View headerView;

    private TextView otgTv;
    private TextView videoNumTv;
    private TextView moreTv;
    private TextView nameTv;
    private LinearLayout tagLayout;
    private ImageView cateImg;

    /**
     * Backing list shared with the adapter. attachKeyListener appends to it in place and never
     * replaces it, so the adapter sees new items after notifyDataSetChanged.
     */
    private ArrayList<VideoBean> recommends = new ArrayList<>();
    private VideoDescAdapter adapter;

    private VideoBean currentBean;

    private View emptyView;

    /**
     * Pixel sizes for tag padding and margins, computed in init before bindVideoInfo uses them.
     */
    private int dp5, dp2;

    @Override
    public ContentPresenter createPresenter() {
        return new ContentPresenter();
    }

    @Override
    public void reportError(String s) {
        ToastUtils.show(this,s);
    }

    @Override
    public void init() {
        // The bean is read before setContentView, but the null check comes after the layout and
        // status bar are set up, so a bad Intent still shows the layout briefly before finishing.
        currentBean = getIntent().getParcelableExtra("data");
        setContentView(R.layout.activity_video_local_play);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        if(currentBean == null){
            ToastUtils.show(this,"离线视频数据异常");
            this.finish();
            return;
        }
        dp5= DisplayShareUtils.dp2px(this,5);
        dp2=DisplayShareUtils.dp2px(this,2);
        // Any exception during setup is printed and swallowed, so the activity stays open in
        // whatever state setup reached.
        try{
            initView();
            adjustVideoSize();
            bindVideoInfo();
            setupController(currentBean.getName(), currentBean.getVideoImage());
            // When the file is missing, playLocalFile has already shown a toast and called finish,
            // so returning here skips the network load.
            if(!playLocalFile(currentBean.getLocalPath())) {
                return;
            }
            if (NetworkChecker.create(this).isConnected()) {
                // Type 1 requests the full detail; every other type requests the summary, both
                // keyed by the same id.
                if (currentBean.getType() == 1) {
                    ((ContentPresenter) mPresenter).loadDetail(currentBean.getId());
                } else {
                    ((ContentPresenter) mPresenter).loadSummary(currentBean.getId());
                }
            } else {
                // Offline, the list shows the inflated network-off layout as its empty view
                // instead of loading recommendations.
                recyclerView.setEmptyView(networkOffView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupController(String videoName, String img) {
        VideoController controller = new VideoController(this);
        controller.setVideoInfo(videoName, img, false);
        mVideoView.setVideoController(controller);
    }

    private void adjustVideoSize() {
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        int width = DisplayShareUtils.getScreenWidth(this);
        layoutParams.width = width;
        // Fixes a 16:9 player from the screen width; for example, width 1080 gives 1080*9/16 = 607
        // after integer division.
        layoutParams.height = width * 9 / 16;
        mVideoView.setLayoutParams(layoutParams);
    }

    /**
     * 粘贴离线视频数据信息
     */
    private void bindVideoInfo() {
        if(currentBean == null) return;

        timeTv.setText("完整版时长" + currentBean.getTime() + "·播放" + currentBean.getWatchTimes());

        ImageLoader.loadDefaultImage(cateImg, currentBean.getUserHeader());
        otgTv.setText(currentBean.getCategoryTitle());
        nameTv.setText(currentBean.getName());
        videoNumTv.setText(currentBean.getWorkCount() + "部作品");

        // Clears earlier chips so binding again does not duplicate tags.
        tagLayout.removeAllViews();
        String videoTags = currentBean.getLabels();
        if(!TextUtils.isEmpty(videoTags)) {
            // For example, "a,b" gives two chips. An inner empty field such as "a,,b" gives an
            // empty chip, while trailing commas produce nothing because split drops trailing empty
            // strings.
            String[] tmps = videoTags.split(",");
            for (int i = 0; i < tmps.length; i++) {
                TextView tmp = new TextView(this);
                tmp.setText(tmps[i]);
                tmp.setTextColor(getResources().getColor(R.color.white));
                tmp.setTextSize(11);
                tmp.setGravity(Gravity.CENTER);
                tmp.setPadding(dp5, dp2, dp5, dp2);
                tmp.setMaxLines(1);
                tmp.setBackground(getResources().getDrawable(R.drawable.radius_left_right_5_33));
                tagLayout.addView(tmp);
                // The layout params are read only after addView, because a new TextView has none
                // until the LinearLayout assigns LinearLayout.LayoutParams during addView; reading
                // them earlier would fail the cast.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tmp.getLayoutParams();
                lp.setMargins(0, 0, dp5, 0);
                tmp.setLayoutParams(lp);
            }
        }
        // Hidden once the header is bound, so the local metadata replaces the placeholder.
        emptyView.setVisibility(View.GONE);
    }

    private void initView() {
        backIv = findViewById(R.id.id_layout_activity_bar_back);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        title2Tv = findViewById(R.id.id_layout_activity_bar_title2);
        titleTv.setMaxLines(1);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setText("离线视频观看");
        title2Tv.setText("问题反馈");

        mVideoView = findViewById(R.id.id_activity_play_video);
        emptyView = findViewById(R.id.id_empty);
        // Inflated without a parent because it is used only as the recycler's empty view when
        // offline.
        networkOffView = LayoutInflater.from(this).inflate(R.layout.layout_network_off, null);

        timeTv = findViewById(R.id.id_activity_play_time);
        recyclerView = findViewById(R.id.id_activity_play_recycler);

        // Inflated detached and attached later through addHeaderView; the header's child views are
        // looked up on this view, not on the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_video_local, null);
        otgTv = headerView.findViewById(R.id.id_fragment_video_des_otg);
        videoNumTv = headerView.findViewById(R.id.id_fragment_video_des_videoNum);
        moreTv = headerView.findViewById(R.id.id_fragment_video_des_more);
        nameTv = headerView.findViewById(R.id.id_fragment_video_des_name);
        tagLayout = headerView.findViewById(R.id.id_fragment_video_des_tagLayout);
        cateImg = headerView.findViewById(R.id.id_fragment_video_des_header);

        title2Tv.setOnClickListener(v ->{
            if (currentBean == null) return;
            Intent intent= new Intent(this, QuestionActivity.class);
            intent.putExtra("id",currentBean.getId());
            startActivity(intent);
        });
        backIv.setOnClickListener(v -> finish());
        moreTv.setOnClickListener(v ->{
            if(currentBean == null) return;
            String otgId = currentBean.getCategoryId();
            Intent intent = new Intent(this,YLJGXQActivity.class);
            intent.putExtra("id",otgId);
            intent.putExtra("videoType",currentBean.getType());
            startActivity(intent);
        });

        adapter = new VideoDescAdapter(this, recommends);
        adapter.setOnVideoItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The header goes in after the adapter is set and stays above the recommendation rows.
        recyclerView.addHeaderView(headerView);
    }

    public final boolean playLocalFile(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            mVideoView.setUrl("file://" + path);
            mVideoView.start();
            return true;
        } else {
            ToastUtils.show(this, "本地文件不存在，请重新下载");
            finish();
            return false;
        }
    }

    @Override
    public void attachKeyListener(VideoDetailBean videoDetailBean) {
        // Appends the presenter's recommendations to the shared list and refreshes the whole
        // adapter, header included.
        recommends.addAll(videoDetailBean.getRecommends());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustVideoSize();
    }

    @Override
    public void onBackPressed() {
        // When the VideoView reports that it handled back itself, the activity stays open.
        if (mVideoView != null && mVideoView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the player so decoding stops once the activity is gone.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onItemClick(VideoBean bean) {
        // The target screen is chosen by the current video's type, not the clicked item's. This
        // activity then finishes, so the new player replaces it on the back stack.
        Intent intent = new Intent(this, currentBean.getType()==1 ? YLSPBFActivity.class : YLAWBFActivity.class);
        intent.putExtra("videoId", bean.getId());
        intent.putExtra("title", bean.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the bean only after init has already run, so the restored value affects only
        // later clicks and the saved state.
        currentBean = savedInstanceState.getParcelable("data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("data", currentBean);
    }
}
