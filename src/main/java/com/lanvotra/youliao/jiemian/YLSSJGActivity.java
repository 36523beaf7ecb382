/*
 * Shows search results for the title given in the "title" extra as a video list with
 * pull-to-refresh and load-more. init puts that title in the search box and asks for page 1.
 * searchVideos takes new text from the box and goes through onRefresh. replaceItems replaces the
 * list on a REFRESH code and appends on LOAD, advancing page only then, while updateLabel stops
 * the spinners and shows its text as an error. An empty first page opens a reused dialog, and
 * tapping a video opens YLSPBFActivity with its id and name.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.CommentPresenter;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.VideoBean;
import app.contract.ReplaceItemsListener;

public class YLSSJGActivity extends BaseActivity<CommentPresenter> implements ReplaceItemsListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener, RecommendAdapter.OnItemClickListener {
    private RecyclerView videoRecycler;
    ArrayList<VideoBean> videoBeans = new ArrayList<>();
    private RecommendAdapter videoAdapter;
    private EditText editText;
    private String videoTitle;
    private int page = 1;
    private QRefreshLayout refreshLayout;
    private MyChooseDialog chooseDialog;

    @Override
    public CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public void init() {
        // The first search uses this title without the empty check that searchVideos applies to
        // typed text.
        videoTitle = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_search_result);
        StatusBarUtils.setTransparentStatusBarWithColor(this,findViewById(R.id.tabBar), R.color.otg_bg);
        findViewById(R.id.id_activity_search_back).setOnClickListener(view -> finish());
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(view -> {
            searchVideos();
        });
        refreshLayout = findViewById(R.id.id_activity_search_result_refresh);
        editText = findViewById(R.id.id_activity_search_searchEt);
        videoRecycler = findViewById(R.id.id_activity_search_result_recycler);
        videoAdapter = new RecommendAdapter(this, videoBeans);
        videoAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        videoRecycler.setLayoutManager(manager);
        videoRecycler.setAdapter(videoAdapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        editText.setText(videoTitle);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchVideos();
                return true;
            }
            return false;
        });
        showLoading("正在搜索...");
        mPresenter.loadComments(FilterType.REFRESH.getValue(), page, videoTitle);
    }

    public final void searchVideos(){
        videoTitle = editText.getText().toString();
        if (TextUtils.isEmpty(videoTitle)){
            ToastUtils.showTip(this,"请输入片名、番号、女优");
            return;
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showLoading("正在搜索...");
        // onRefresh resets page to 1, so a new query never continues the paging of the old one.
        onRefresh();
    }

    @Override
    public void onLoad() {
        // Asks for the next page; page itself advances only once that page arrives.
        mPresenter.loadComments(FilterType.LOAD.getValue(), page + 1, videoTitle);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadComments(FilterType.REFRESH.getValue(), page, videoTitle);
    }

    @Override
    public void replaceItems(int code, ArrayList bean) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        dismissLoading();
        if (code == FilterType.REFRESH.getValue()){
            // Example: with page 2 shown, a LOAD reply makes page 3; if no LOAD reply comes here,
            // page stays 2 and the next onLoad asks for 3 again.
            videoBeans.clear();
        } else if (code == FilterType.LOAD.getValue()){
            page++;
        }
        videoBeans.addAll(bean);
        videoAdapter.notifyDataSetChanged();
        // Only an empty REFRESH result opens the dialog; an empty LOAD adds nothing and stays
        // silent.
        if (code == FilterType.REFRESH.getValue() && videoBeans.isEmpty()){
            showNotFoundDialog();
        }
    }

    @Override
    public void updateLabel(int code, String label) {
        // Stops both spinners so the list can be pulled again, then shows label as an error toast.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        dismissLoading();
        ToastUtils.showError(this, label);
    }

    @Override
    public void onItemClick(VideoBean bean) {
        Intent intent = new Intent(this, YLSPBFActivity.class);
        intent.putExtra("videoId", bean.getId());
        intent.putExtra("title", bean.getName());
        startActivity(intent);
    }

    public final void showNotFoundDialog(){
        // Built once and reused on each empty result; touching outside does not close it, so the
        // user picks one action: one opens YLQPActivity, the other dismisses the dialog.
        if (chooseDialog == null){
            (chooseDialog = DialogFactory.createChooseDialog(this, "温馨提示", "实在抱歉，" + "未找到您搜索的影片。您可以尝试搜索其他影片或者提交求片需求，小编会尽快为您采集。", "去求片",
                    "搜其他", v -> startActivity(new Intent(this, YLQPActivity.class)), v -> chooseDialog.dismiss()))
                    .setCanceledOnTouchOutside(false);
        }
        chooseDialog.show();
    }
}
