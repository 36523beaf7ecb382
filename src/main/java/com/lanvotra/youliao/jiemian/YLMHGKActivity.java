/*
 * Shows one comic chapter as a vertical list of page images and lets the reader move between
 * chapters with previous/next buttons or a popup chapter grid. The chapter list, starting index
 * and cartoon id come from the intent extras. loadChapter clears the pages and requests the
 * chapter from the server. It stores the permission flags in currentBean and posts the image URLs
 * to the main-thread handler, which refreshes the adapter and the hint views. Read permission in
 * currentBean decides whether navigation, scrolling and the rest of the pages are allowed, or
 * whether a membership dialog leading to YLZFActivity appears.
 */
package com.lanvotra.youliao.jiemian;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvotra.youliao.gonggong.callback.ActivityClickListener;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapActivity;
import com.lanvotra.youliao.adapter.ChapterAdapter;
import com.lanvotra.youliao.adapter.PreviewImageAdapter;
import com.lanvotra.youliao.zidingyi.CommonPopupWindow;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import java.util.ArrayList;
import java.util.EventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.CartoonChapterBean;
import app.bean.ComicConfigBean;
import app.db.MediaDatabase;

import callback.ResponseCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

import com.lanvotra.youliao.R;

public class YLMHGKActivity extends ContextWrapActivity implements EventListener, ChapterAdapter.ChapterClickListener, DialogOkCallback, View.OnClickListener{
    private View upLayout,downLayout,emptyView;
    private TextView titleTv,mlTv,watchIngTv;
    /**
     * Chapters passed in through the "chapter" extra; currentPosition indexes into this list, and
     * the chapter popup's adapter shares it.
     */
    private ArrayList<CartoonChapterBean> arrayList = new ArrayList<>();
    /**
     * Page URLs of the shown chapter, handed to PreviewImageAdapter as the same list instance, so
     * it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<String> imgArray = new ArrayList<>();
    private RecyclerView recyclerView;
    private CartoonChapterBean currentChapter;
    private int currentPosition = 0;
    private PreviewImageAdapter adapter;
    private CommonPopupWindow cartoonWindow ;
    private ChapterAdapter chapterAdapter;
    private String cartoonId;
    /**
     * Id of the most recent chapter request; a response for any other id is dropped when it
     * reaches the main thread.
     */
    private String loadingChapterId;
    private MyChooseDialog chooseDialog;
    /**
     * Permission flags from the latest chapter response; until the first response arrives, the
     * layout manager and hints read its default values.
     */
    private ComicConfigBean currentBean = new ComicConfigBean();
    /**
     * Copy of currentBean.isCanRead() taken in handleMessage, so the layout manager's scroll check
     * changes only once the pages are shown.
     */
    private boolean canRead = false ;
    /**
     * Cleared by showVipDialog, which stops vertical scrolling for a reader without full
     * permission.
     */
    private boolean scroll = true;
    private boolean hasShowVipDialogByScroll = false; // 防止连续弹窗
    private LinearLayout vipLayout;
    /**
     * Resets the display and fetches the chapter's permission flags and image list; the UI update
     * happens later on the main looper through handler.
     */
    private void loadChapter(String chapterId){
        // Lets the scroll-triggered membership dialog appear again, once per chapter.
        hasShowVipDialogByScroll = false;
        loadingChapterId = chapterId;
        // Empties the old pages before the request so they never show under the new chapter's
        // title while loading.
        emptyView.setVisibility(View.VISIBLE);
        imgArray.clear();
        adapter.notifyDataSetChanged();
        HttpRequest httpRequest = HttpClient.request(ApiUrls.getInstance().getComicChapterInfoUrl()).param("chapter_id",chapterId).param("uid", PrefsManager.getUserId());
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if(response==null){
                    return;
                }
                String result = (String)response.body();
                if(TextUtils.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // Any code other than 1 is treated as failure, and the server's msg is shown
                    // as a toast.
                    if(1!=object.optInt("code")){
                        ToastUtils.show(YLMHGKActivity.this,object.getString("msg"));
                        return;
                    }
                    JSONObject data = object.optJSONObject("data");
                    // The player object holds the flags: sk becomes the status code, comic_end
                    // equal to 1 grants full reading, and comic_sk_enabled is stored as is.
                    JSONObject player = data.optJSONObject("player");
                    currentBean.setStatusCode(player.optInt("sk"));
                    currentBean.setCanRead(player.optInt("comic_end")==1);
                    currentBean.setComicEnabled(player.optInt("comic_sk_enabled"));
                    String url = data.optString("url");
                    currentBean.setComicDomain(url);
                    JSONArray array = data.optJSONArray("imgs");
                    ArrayList<String> pages = new ArrayList<>();
                    if(array!=null){
                        for (int i=0;i<array.length();i++){
                            // Each image entry is appended directly to the url value with no
                            // separator, so the domain and path must already join correctly.
                            String str = (String)array.get(i);
                            pages.add(url+str);
                        }
                    }
                    // Records the current chapter index for this cartoon in the local database as
                    // soon as a valid response is parsed.
                    MediaDatabase.getInstance(YLMHGKActivity.this).upsertCartoonChapter(cartoonId,currentPosition);
                    // Runs on the main looper. If loadChapter was called again meanwhile, for
                    // example by tapping next twice quickly, the older response fails this id
                    // check and is discarded.
                    handler.post(() -> {
                        if(!chapterId.equals(loadingChapterId)){
                            return;
                        }
                        imgArray.clear();
                        imgArray.addAll(pages);
                        handler.sendEmptyMessage(1);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the popup once and reuses it; its ChapterAdapter shares arrayList, and clicks come
     * back through onChapterClick.
     */
    private void showChapterPopup(View view){
        if(cartoonWindow==null){
            View contentView = LayoutInflater.from(this).inflate(R.layout.window_chapter, null);
            RecyclerView recyclerView = contentView.findViewById(R.id.id_window_chapter_recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(this,DisplayShareUtils.getColumnWidth(this,120,3)));
            chapterAdapter = new ChapterAdapter(this,arrayList);
            chapterAdapter.setOnChapterClickListener(this);
            recyclerView.setAdapter(chapterAdapter);
            int inWidth = DisplayShareUtils.getScreenWidth(this);
            // Dividing before doubling gives 2/5 of the screen height, for example 1920 / 5 = 384,
            // times 2 = 768 pixels.
            int inHeight =2*(DisplayShareUtils.getScreenHeight(this)/5);
            cartoonWindow = new CommonPopupWindow.Builder(this)
                    .setView(contentView)
                    .setWidthAndHeight(inWidth,inHeight)
                    .setAnimationStyle(R.style.pop_anim)
                    .setOutsideTouchable(true)
                    .setBackGroundLevel(0.5f)
                    .create();
        }
        cartoonWindow.showAtLocation(view,Gravity.BOTTOM,0,0);
        // Highlights the current chapter on every show, because the position may have changed
        // since the popup was built.
        chapterAdapter.setCurrent(currentPosition);
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * Blocks scrolling and shows the membership dialog, created on first use. Its confirm button
     * calls onOkClick and its cancel button only dismisses it.
     */
    private void showVipDialog() {
        scroll = false;
        if(chooseDialog==null){
            chooseDialog = DialogFactory.createChooseDialog(YLMHGKActivity.this,
                    "充值提示",
                    "此内容为会员专享，您的权限不足，请提升会员等级！",
                    "去提升","再想想",this, mView->chooseDialog.dismiss());
        }
        chooseDialog.setCanceledOnTouchOutside(false);
        chooseDialog.show();
    }

    private void openPayPage(int type){
        Intent intent = new Intent(YLMHGKActivity.this,YLZFActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * Switching chapters from the popup requires full read permission. Otherwise the membership
     * dialog appears and the position stays unchanged.
     */
    @Override
    public void onChapterClick(int position, CartoonChapterBean bean) {
        if(currentBean.isCanRead()){
            currentPosition = position;
            chapterAdapter.setCurrent(position);
            chapterAdapter.notifyDataSetChanged();
            currentChapter = arrayList.get(currentPosition);
            titleTv.setText("第"+currentChapter.getChapterIndex()+"话");
            upLayout.setVisibility(currentPosition==0?View.GONE:View.VISIBLE);
            // The previous button hides on the first chapter and the next button on the last one,
            // for example at index 4 of 5 chapters.
            downLayout.setVisibility(currentPosition==(arrayList.size()-1)?View.GONE:View.VISIBLE);
            recyclerView.scrollToPosition(0);
            emptyView.setVisibility(View.VISIBLE);
            loadChapter(currentChapter.getCartoonChapterId());
            if(cartoonWindow!=null)cartoonWindow.dismiss();
        }else {
            showVipDialog();
        }
    }

    /**
     * The two pay buttons open the payment page regardless of permission. Every other click first
     * requires read permission, then steps the chapter index and reloads.
     */
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.id_activity_play_goPay || id == R.id.id_activity_watch_watchIngTv){
            openPayPage(1);
            return;
        }
        if(!currentBean.isCanRead()){
            showVipDialog();
            return;
        }
        switch (id){
            case R.id.id_activity_watch_upLayout:{
                // The up button is only visible when currentPosition is above 0, and the down
                // button only when it is below the last index.
                currentPosition = currentPosition -1;
                break;
            }
            case R.id.id_activity_watch_downLayout:{
                currentPosition = currentPosition +1;
                break;
            }
        }
        currentChapter = arrayList.get(currentPosition);
        titleTv.setText("第"+currentChapter.getChapterIndex()+"话");
        upLayout.setVisibility(currentPosition==0?View.GONE:View.VISIBLE);
        downLayout.setVisibility(currentPosition==(arrayList.size()-1)?View.GONE:View.VISIBLE);
        loadChapter(currentChapter.getCartoonChapterId());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When ActivityNavigator.shouldRedirect reports so for the saved state, the activity hands
        // off to redirectToYLQDY2 and passes null to super, so no saved state is restored.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle==null){
            finish();
            return;
        }
        // These keys match the ones written in onSaveInstanceState.
        arrayList = bundle.getParcelableArrayList("chapter");
        currentPosition = bundle.getInt("position");
         // Finishes early on a missing or empty list or an out-of-range position, so the
         // arrayList.get below always has a valid index.
         if(arrayList==null||arrayList.isEmpty()||(currentPosition<0||currentPosition>=arrayList.size())){
            finish();
            return;
         }
         currentChapter = arrayList.get(currentPosition);
         cartoonId = bundle.getString("cartoonId");
        setContentView(R.layout.activity_cartoon_watch);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.id_tabBar),R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(mView->finish());
        titleTv = (TextView)findViewById(R.id.id_layout_activity_bar_title1);
        upLayout = findClickableView(R.id.id_activity_watch_upLayout);
        downLayout = findClickableView(R.id.id_activity_watch_downLayout);
        recyclerView = (RecyclerView)findViewById(R.id.id_activity_watch_recycler);
        mlTv = (TextView)findViewById(R.id.id_activity_watch_ml);
        watchIngTv = (TextView)findViewById(R.id.id_activity_watch_watchIngTv);
        emptyView = findViewById(R.id.id_empty);
        vipLayout = (LinearLayout) findViewById(R.id.id_hint_vipLayout);
        findClickableView(R.id.id_activity_play_goPay);
        findClickableView(R.id.id_activity_watch_watchIngTv);
        titleTv.setText("第"+currentChapter.getChapterIndex()+"话");
        upLayout.setVisibility(currentPosition==0?View.GONE:View.VISIBLE);
        downLayout.setVisibility(currentPosition==(arrayList.size()-1)?View.GONE:View.VISIBLE);
        adapter = new PreviewImageAdapter(imgArray,YLMHGKActivity.this);
        // With full permission, scrolling behaves normally. Otherwise it needs the scroll flag
        // still set and either comic_sk_enabled equal to 1 or a positive status code.
        LinearLayoutManager manager = new LinearLayoutManager(YLMHGKActivity.this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                if(canRead){
                    return super.canScrollVertically();
                }else {
                    return scroll && (currentBean.getComicEnabled()==1||currentBean.getStatusCode()>0);
                }
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy<=0 时为向上滚动或静止，不检查
                if (dy <= 0) return;
                // 向下滚动时检查是否需要弹出会员提示
                checkVipLimit();
            }
        });
        // The popup is anchored to the tapped view and slides in at the bottom.
        mlTv.setOnClickListener(mView-> showChapterPopup(mView));
        // Loads the starting chapter; the pages appear once the handler receives message 1.
        loadChapter(currentChapter.getCartoonChapterId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache so the decoded pages don't outlive the screen.
        Glide.get(this).clearMemory();
        System.gc();
    }

    /**
     * Called on each downward scroll. Without full permission it shows the membership dialog once
     * per chapter when the last visible page reaches two thirds of the page count. For 30 pages,
     * 30 * 2 / 3 = 20, so index 20 triggers it.
     */
    public final void checkVipLimit() {
        if (currentBean == null || currentBean.isCanRead() || hasShowVipDialogByScroll || imgArray == null || imgArray.isEmpty()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // 判断当前是否已滚动到 2/3 位置
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem >= (imgArray.size() * 2 / 3)) {
                hasShowVipDialogByScroll = true;
                showVipDialog();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only moderate or more severe trim levels clear the image cache.
        if(level>=ComponentCallbacks2.TRIM_MEMORY_MODERATE){
            Glide.get(YLMHGKActivity.this).clearMemory();
            System.gc();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chapter list is saved only when it has 500 entries or fewer, which keeps the state
        // bundle small. Position and cartoon id are always saved.
        if(arrayList!=null&&arrayList.size()<=500){
            outState.putParcelableArrayList("chapter",arrayList);
        }
        outState.putInt("position",currentPosition);
        outState.putString("cartoonId",cartoonId);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing or empty saved list keeps the list read in onCreate.
        ArrayList list = savedInstanceState.getParcelableArrayList("chapter");
        if(list!=null&&!list.isEmpty()){
            arrayList = list;
        }
        currentPosition = savedInstanceState.getInt("position");
        // currentChapter is updated only when the restored position is in range for whichever list
        // is now held.
        if(arrayList!=null&&(currentPosition>=0&&currentPosition<arrayList.size())){
            currentChapter = arrayList.get(currentPosition);
        }
        cartoonId = savedInstanceState.getString("cartoonId");
    }

    /**
     * Every message, whatever its what value, shows the loaded pages. It scrolls to the top and
     * copies the read permission. watchIngTv appears for a positive status code without full
     * permission. vipLayout appears only when full permission, comic_sk_enabled and a positive
     * status code are all absent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            recyclerView.scrollToPosition(0);
            canRead = currentBean.isCanRead();
            watchIngTv.setVisibility(currentBean.isCanRead()||currentBean.getStatusCode()<=0?View.GONE:View.VISIBLE);
            vipLayout.setVisibility(currentBean.isCanRead()||
                    (currentBean.getComicEnabled()==1)||currentBean.getStatusCode()>0?View.GONE : View.VISIBLE);
            adapter.setCanRead(canRead);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
        }
    };

    /**
     * Routes the view's clicks through an ActivityClickListener built with this activity, and
     * returns the view so callers can keep it.
     */
    public View findClickableView(@IdRes int resId) {
        View v = findViewById(resId);
        v.setOnClickListener(new ActivityClickListener(this));
        return v;
    }

    @Override
    public void onOkClick(@Nullable View mView) {
        openPayPage(1);
    }
}
