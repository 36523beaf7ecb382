/*
 * Shows one video's detail page: a player at the top, a list header with the uploader, tags and
 * banner ads, and a list of recommended videos below. init reads the video id from the intent and
 * asks KeyPresenter to look it up. attachKeyListener takes a VideoDetailBean, refills the shared
 * lists, binds the header and starts playback. A recommendation tap or onDone clears the player
 * and repeats the lookup with the stored id. The download and VIP flows use the canDownload flag
 * and download URL kept from the last detail.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.VideoController;
import com.lanvotra.youliao.fuwu.ShiPingXiaZaiService;
import com.lanvotra.youliao.gonggong.callback.ActionCallback;
import com.lanvotra.youliao.gonggong.callback.TriggerCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.JumpUtils;
import com.lanvotra.youliao.gonggong.utils.NotificationPermission;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.KeyPresenter;
import com.lanvotra.youliao.adapter.BannerItemHolder;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.adapter.TagAdapter;
import com.lanvotra.youliao.zidingyi.bannerview.BannerViewPager;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;
import com.lanvotra.youliao.zidingyi.headerviewadapter.view.HeaderRecyclerView;

import java.util.ArrayList;

import app.contract.KeyAttachListener2;

import app.receiver.VipNotifyReceiver;

import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import app.bean.BannerBean;

import com.lanvotra.youliao.R;

public class YLAWBFActivity extends BaseActivity implements
		KeyAttachListener2, TriggerCallback, ActionCallback, RecommendAdapter.OnItemClickListener {
	
	private HeaderRecyclerView recyclerView;   // 列表控件
	
	private AppBarLayout appBarLayout;        // 可折叠的顶部栏
	private View emptyView;                    // 加载时显示的空白区域
	private VideoView mVideoView;              // 视频控件
	private TextView timeTv;                   // 时长与播放次数
	private ImageView backIv;                  // 返回键
	private TextView titleTv, title2Tv;        // 页面标题，问题反馈
	
	// 列表头部
	private View headerView;                   // 列表头部View
	private TextView nameTv, videoNumTv, moreTv;// 名称、作品数量、查看更多
	private RecyclerView tagLayout;            // 标签流式布局
	private ImageView cateImg;                 // 头像
	private TextView otgTv;                    // 分类描述
	
	// 推荐视频列表
	private RecommendAdapter adapter;        // 推荐列表适配器
	private TagAdapter tagAdapter;           // 标签适配器
	
	/**
	 * The adapter built in initView holds this same list object, so attachKeyListener clears and
	 * refills it in place instead of replacing it, and notifyDataSetChanged in bindVideoInfo then
	 * shows the new items. bannerBeans is kept the same way for setupBanner and bindVideoInfo.
	 */
	private ArrayList<VideoBean> recommends = new ArrayList<>();    // 推荐视频
	private ArrayList<BannerBean> bannerBeans = new ArrayList<>();  // 轮播广告数据
	
	private BannerViewPager<BannerBean, BannerItemHolder> bannerViewPager;  // 轮播广告控件
	
	private VipNotifyReceiver vipNotifyBroadcast;      // 接收VIP通知广播
	
	private MyChooseDialog chooseDialog;              // 会员解锁弹窗
	
	/**
	 * Id of the video being shown. init sets it from the intent and each recommendation click
	 * replaces it. It is saved and restored with instance state so that onDone reloads the right
	 * video.
	 */
	private String videoId;
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android passes a non-null bundle here, and the key matches the one written in
		// onSaveInstanceState.
		videoId = savedInstanceState.getString("videoId");
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("videoId", videoId);
	}
	
	private void setupBanner() {
		// With no banner data the method returns early and leaves the pager unconfigured.
		if (bannerViewPager == null || bannerBeans == null || bannerBeans.isEmpty()) {
			return;
		}
		// Any exception while configuring the pager is only printed, and the banner stays as it
		// was.
		try {
			final YLAWBFActivity context = this;
			// The click handler reads the pager's own list by index when the click happens, so it
			// follows whatever list create was last given.
			bannerViewPager.showIndicator(true)
					.setInterval(3000)
					.setCanLoop(true)
					.setAutoPlay(true)
					.setRoundCorner(10)
					.setIndicatorSliderColor(getResources().getColor(R.color.purple_200), getResources().getColor(R.color.main_tab_color))
					.setIndicatorGravity(0)
					.setScrollDuration(1000)
					.setHolderCreator(new BannerItemHolder(context))
					.setOnPageClickListener(i -> JumpUtils.openLink(context, context.bannerViewPager
							.getList()
							.get(i)
							.getLinks()))
					.create(bannerBeans);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void adjustBannerSize() {
		// Example at 1080 px wide and 3x density: 10 dp is 30 px, so width is 1050 and height is
		// 1050 / 4 = 262 after integer division. The 5 dp margins become 15 px on each side, which
		// uses up the 10 dp taken from the width.
		final int width = DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 10);    // 防止贴边
		final int height = width / 4;                                // 宽高比 4:1
		final int marings = DisplayShareUtils.dp2px(this, 5);          // 边距5dp
		// The cast holds only while the pager's parent in the header layout is a LinearLayout; any
		// other parent type throws ClassCastException here.
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		params.setMargins(marings, marings, marings, marings);
		bannerViewPager.setLayoutParams(params);
	}
	
	// 更换新源需要更换播放器控制器视频名称
	private void setupVideoController(String videoName, String videoImage) {
		// attachKeyListener calls this after releasing the player, so the new controller replaces
		// the old one before the new URL is set.
		VideoController controller = new VideoController(this);
		controller.setVideoInfo(videoName, videoImage, false);
		mVideoView.setVideoController(controller);
	}
	
	// 按屏幕宽度以 16:9 调整视频高度
	private void adjustVideoHeight() {
		final int screenWidth = DisplayShareUtils.getScreenWidth(this);
		ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
		layoutParams.width = screenWidth;
		// Multiplying before dividing keeps precision: 1080 * 9 / 16 = 9720 / 16 = 607, while 1080
		// / 16 * 9 would give 603.
		layoutParams.height = screenWidth * 9 / 16;
		mVideoView.setLayoutParams(layoutParams);
	}
	
	// 设置视频地址，需要时跳到指定位置，然后开始播放
	private void playVideo(long positionWhenPlay, String videoUrl) {
		mVideoView.setUrl(videoUrl);
		// Zero means start from the beginning, and the only caller, attachKeyListener, passes 0.
		// The long is narrowed to int, so positions past Integer.MAX_VALUE would wrap.
		if (positionWhenPlay != 0) {
			mVideoView.skipPositionWhenPlay((int) positionWhenPlay);
		}
		mVideoView.start();
	}
	
	// 初始化控件
	private void initView() {
		// 标题栏
		backIv = findViewById(R.id.id_layout_activity_bar_back);
		titleTv = findViewById(R.id.id_layout_activity_bar_title1);
		title2Tv = findViewById(R.id.id_layout_activity_bar_title2);
		titleTv.setText("影片详情");
		title2Tv.setText("问题反馈");
		appBarLayout = findViewById(R.id.id_activity_play_appBarLayout);
		mVideoView = findViewById(R.id.id_activity_play_video);
		emptyView = findViewById(R.id.id_empty);
		timeTv = findViewById(R.id.id_activity_play_time);
		recyclerView = findViewById(R.id.id_activity_play_recycler);
		// 列表头部
		headerView = LayoutInflater.from(this).inflate(R.layout.header_video_des_aw, null);
		otgTv = headerView.findViewById(R.id.id_fragment_video_des_otg);
		videoNumTv = headerView.findViewById(R.id.id_fragment_video_des_videoNum);
		moreTv = headerView.findViewById(R.id.id_fragment_video_des_more);
		nameTv = headerView.findViewById(R.id.id_fragment_video_des_name);
		tagLayout = headerView.findViewById(R.id.id_fragment_video_des_tagLayout);
		cateImg = headerView.findViewById(R.id.id_fragment_video_des_header);
		// The pager must be found before adjustBannerSize runs below, because that method reads
		// its layout params.
		bannerViewPager = headerView.findViewById(R.id.id_activity_play_banner);
		
		// 标签栏为流式布局
		final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
		flexboxLayoutManager.setFlexDirection(0);
		flexboxLayoutManager.setFlexWrap(1);
		tagLayout.setLayoutManager(flexboxLayoutManager);
		// 调整轮播图宽高
		adjustBannerSize();
		// 点击事件
		final YLAWBFActivity context = this;
		title2Tv.setOnClickListener(v -> {
			// currentVideo stays null until attachKeyListener sets it, so taps before the detail
			// arrives do nothing.
			if (currentVideo == null) {
				return;
			}
			final Intent intent = new Intent(context, QuestionActivity.class);
			intent.putExtra("id", currentVideo.getId());
			startActivity(intent);
		});
		backIv.setOnClickListener(v -> {
			context.finish();
		});
		
		// 下载按钮
		findViewById(R.id.id_activity_play_download).setOnClickListener(v -> {
			context.downloadVideo();
		});
		// 查看更多
		moreTv.setOnClickListener(v -> {
			// 跳转到分类详情
			if (currentVideo == null) {
				return;
			}
			final String cateId = currentVideo.getCategoryId();
			// The "id" extra carries the current video's category id here, not a video id.
			final Intent intent = new Intent(this, YLJGXQActivity.class);
			intent.putExtra("id", cateId);
			intent.putExtra("videoType", 2);
			startActivity(intent);
		});
		
		// 推荐列表
		adapter = new RecommendAdapter(context, recommends);
		adapter.setOnItemClickListener(this);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addHeaderView(headerView);
	}
	
	// 控件显示数据
	private void bindVideoInfo() {
		// 时长与播放次数
		timeTv.setText("完整版时长" + currentVideo.getTime() + "·播放" + currentVideo.formatWatchTimes());
		// 头像
		ImageLoader.loadCircleImage(cateImg, currentVideo.getUserHeader());
		// 分类描述
		otgTv.setText(currentVideo.getCategoryTitle());
		// 名称
		nameTv.setText(currentVideo.getName());
		// 作品总数
		videoNumTv.setText(currentVideo.getWorkCount() + "部作品");
		// 标签
		final String orgTag = currentVideo.getOrgTag();
		// A null or empty tag string hides the tag row. Otherwise the string is split on commas,
		// so "a,b" gives two tags, and a new TagAdapter replaces the previous one.
		tagLayout.setVisibility(TextUtils.isEmpty(orgTag) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(orgTag)) {
			final String[] tags = orgTag.split(",");
			tagAdapter = new TagAdapter(tags, this);
			tagLayout.setAdapter(tagAdapter);
		}
		// 刷新推荐列表
		adapter.notifyDataSetChanged();
		// banner广告
		if (bannerViewPager != null && bannerBeans != null && !bannerBeans.isEmpty()) {
			bannerViewPager.setVisibility(View.VISIBLE);
			bannerViewPager.getPagerAdapter(bannerBeans).notifyDataSetChanged();
			setupBanner();
		} else {
			bannerViewPager.setVisibility(View.GONE);
		}
	}
	
	private boolean canDownload = false;
	private String downloadUrl;
	private VideoBean currentVideo;    // 当前播放的视频
	
	private void showVipDialog() {
		// The dialog is built on first use and reused after that. Its confirm button opens the VIP
		// page with type 1, and both buttons dismiss it.
		if (chooseDialog == null) {
			chooseDialog = DialogFactory.createChooseDialog(this, "解锁提示",
					"此功能为会员专享，您的权限不足，请提升会员等级",
					"升级会员",
					"再想想",
					v -> {
						openVipPage(1);
						chooseDialog.dismiss();
					},
					v -> {
						chooseDialog.dismiss();
					});
		}
		chooseDialog.show();
	}
	
	private void openVipPage(final int index) {
		final Intent intent = new Intent(this, YLZFActivity.class);
		intent.putExtra("type", index);
		startActivityForResult(intent, 20010);
	}
	
	@Override
	public void onTrigger() {
		// This TriggerCallback entry opens the same VIP page, type 1, as the dialog's confirm
		// button.
		openVipPage(1);
	}
	
	@Override
	public void reportError(String msg) {
		ToastUtils.show(this, msg);
	}
	
	@Override
	public void attachKeyListener(VideoDetailBean detailBean) {
		// The detail is stored before binding because bindVideoInfo and the player setup below
		// read currentVideo. downloadVideo later reads canDownload and downloadUrl.
		currentVideo = detailBean.getVideoBean();
		canDownload = detailBean.isCanDownload();
		downloadUrl = detailBean.getDownloadUrl();
		recommends.clear();
		bannerBeans.clear();
		recommends.addAll(detailBean.getRecommends());
		bannerBeans.addAll(detailBean.getBannerBeans());
		// 绑定数据
		bindVideoInfo();
		// The previous stream is released before a new controller and URL are set, so the old
		// playback stops first.
		mVideoView.release();
		setupVideoController(currentVideo.getName(), currentVideo.getVideoImage());
		playVideo(0, currentVideo.getVideoPath());
		// 显示视频
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public KeyPresenter createPresenter() {
		return new KeyPresenter();
	}
	
	// 点击推荐刷新数据
	@Override
	public void onItemClick(VideoBean videoInfo) {
		// Shows the placeholder and stops the current video while the new detail loads. videoId is
		// updated so that a later onDone or state save uses the clicked video.
		emptyView.setVisibility(View.VISIBLE);    // 显示空白区域
		if (mVideoView != null) {
			mVideoView.release();
		}
		videoId = videoInfo.getId();
		((KeyPresenter) mPresenter).lookup(videoInfo.getId());
	}
	
	// 下载当前视频
	public final void downloadVideo() {
		// canDownload starts false and only a detail can set it, so a press before data loads
		// shows the VIP dialog.
		if (!canDownload) {
			showVipDialog();
		} else {
			if (TextUtils.isEmpty(downloadUrl)) {
				ToastUtils.show(this, "下载地址为空，请联系客服~~");
				return;
			}
			final Intent serviceIntent = new Intent(this, ShiPingXiaZaiService.class);
			Bundle bundle = new Bundle();
			// The type is set on the shared currentVideo object before that object is parceled
			// into the bundle for the download service.
			currentVideo.setType(2);
			bundle.putParcelable("data", currentVideo);
			bundle.putString("url", downloadUrl);
			serviceIntent.putExtras(bundle);
			
			// 通知权限请求
			NotificationPermission.requestNotificationPermission(this);
			// 兼容 安卓8.0及其以上处理Service, 8.0以下直接startService()即可
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				ContextCompat.startForegroundService(this, serviceIntent);
			} else {
				startService(serviceIntent);
			}
			ToastUtils.show(this, "已加入下载队列，可进入离线管理查看下载进度。下载过程中请勿退出应用~");
		}
	}
	
	// 重新加载当前视频
	@Override
	public void onDone() {
		// A callback that arrives while the activity is finishing or destroyed is ignored.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		emptyView.setVisibility(View.VISIBLE);    // 显示空白
		// Expands the app bar with animation so the player area is visible again during the
		// reload.
		appBarLayout.setExpanded(true, true); // 展开
		if (mVideoView != null) {
			mVideoView.release();
		}
		((KeyPresenter) mPresenter).lookup(videoId);
	}
	
	@Override
	public void init() {
		videoId = getIntent().getStringExtra("videoId");
		// Without an id there is nothing to load, so the activity closes before it sets its layout
		// or touches any view.
		if (TextUtils.isEmpty(videoId)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_aw_video_play);
		// 状态栏着色
		StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
		// initView must run first because it finds mVideoView, which adjustVideoHeight then
		// resizes.
		initView();
		adjustVideoHeight();
		// 注册会员状态变化广播
		vipNotifyBroadcast = new VipNotifyReceiver();
		// setCallback(this) hands the receiver this activity, which implements both onTrigger and
		// onDone. The filter accepts only the action_vip_notify action.
		vipNotifyBroadcast.setCallback(this);
		final IntentFilter filter = new IntentFilter();
		filter.addAction("action_vip_notify");
		ReceiverUtils.registerReceiver(this, vipNotifyBroadcast, filter);
		// 加载视频数据
		((KeyPresenter) mPresenter).lookup(videoId);
	}
	
	@Override
	public void onBackPressed() {
		// When the player reports that it handled back, the activity stays open.
		if (mVideoView != null && mVideoView.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
	
	// 屏幕方向变化后重新调整视频高度
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation changes the screen width, so the 16:9 height is worked out again from the new
		// width.
		adjustVideoHeight();
	}
	
	@Override
	public void onDestroy() {
		// The player is released and the receiver unregistered before super.onDestroy runs.
		if (mVideoView != null) {
			mVideoView.release();
		}
		if (vipNotifyBroadcast != null) {
			unregisterReceiver(vipNotifyBroadcast);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (mVideoView != null) {
			// Pauses playback when the page leaves the foreground; onResume resumes it, so the two
			// calls form a pair.
			mVideoView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		if (mVideoView != null) {
			mVideoView.resume();
		}
		super.onResume();
	}
	
}
