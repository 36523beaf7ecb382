/*
 * Shows novel search results for the query passed in as the "title" extra, in a three-column grid
 * with pull-to-refresh and load-more paging. init puts that query in the search box and requests
 * the first page. The presenter answers through replaceItems on success or updateLabel on failure.
 * The page counter and novelTitle are shared state: onRefresh resets page to 1, onLoad advances
 * it, and updateLabel undoes a failed load-more step. search() checks the box, adds the query to a
 * comma-joined preference record and restarts from page 1.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.PagedListPresenter2;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

import app.contract.ItemReplaceListener;

import app.bean.NovelBean;

import com.lanvotra.youliao.R;

public class YLSSXSJGActivity extends BaseActivity<PagedListPresenter2> implements ItemReplaceListener, QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    /**
     * Current query. The TextWatcher keeps it equal to the search box, and it is sent with every
     * page request.
     */
    private String novelTitle;
    private QRefreshLayout refreshLayout;
    private EditText editText;
    private RecyclerView novelRecycler;
    private NovelSoundsAdapter adapter;
    ArrayList<NovelBean> novelBeans = new ArrayList<>();
    /**
     * 1-based page number of the latest request, passed to the presenter as is.
     */
    private int page = 1;

    @Override
    public PagedListPresenter2 createPresenter() {
        return new PagedListPresenter2();
    }

    @Override
    public void init() {
        novelTitle = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_search_novel_result);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.tabBar), R.color.otg_bg);
        findViewById(R.id.id_activity_search_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(v -> {
            search();
        });
        refreshLayout = findViewById(R.id.id_activity_search_result_refresh);
        editText = findViewById(R.id.id_activity_search_searchEt);
        novelRecycler = findViewById(R.id.id_activity_search_result_recycler);

        // Passed to the adapter as its item height. For example, with a 1080 px screen where
        // dp2px(30) gives 90, this is (1080 - 90) * 16 / 27 = 586 after integer truncation.
        int headerHeight = (DisplayShareUtils.getScreenWidth(this) - DisplayShareUtils.dp2px(this, 30.0F)) * 16 / 27;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        novelRecycler.setLayoutManager(gridLayoutManager);
        adapter = new NovelSoundsAdapter(novelBeans, this);
        adapter.setHeight(headerHeight);
        novelRecycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        editText.setText(novelTitle);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept in sync on every edit, so a pull-to-refresh or load-more uses the edited
                // text even if search was never pressed.
                YLSSXSJGActivity.this.novelTitle = s.toString();
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts both the soft keyboard's search action and a hardware Enter key-down.
            // Returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            return false;
        });

        showLoading("正在加载中...");
        // The first request uses REFRESH, so replaceItems clears the list before adding results.
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page, novelTitle);
    }


    @Override
    public void updateLabel(int filterType, String mes) {
        // Rolls back the page that onLoad advanced. A failed load of page 2 returns page to 1, so
        // the next load-more asks for page 2 again. A failed refresh leaves page at 1.
        if (filterType == FilterType.LOAD.getValue() && page > 1) {
            page--;
        }
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        ToastUtils.showToast(this, mes);
    }

    @Override
    public void replaceItems(int filterType, ArrayList replaceItems) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // REFRESH replaces the list contents, while LOAD appends the new page after the existing
        // items.
        if (filterType == FilterType.REFRESH.getValue()) {
            novelBeans.clear();
        }
        novelBeans.addAll(replaceItems);
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadPage(FilterType.REFRESH.getValue(), page, novelTitle);
    }

    @Override
    public void onLoad() {
        page++;
        mPresenter.loadPage(FilterType.LOAD.getValue(), page, novelTitle);
    }

    private void search() {
        // Reads the box directly rather than relying on the watcher, then rejects empty text with
        // a hint.
        novelTitle = editText.getText().toString();
        if (TextUtils.isEmpty(novelTitle)) {
            ToastUtils.showHint(this, "请输入小说名或分类");
            return;
        }
        refreshLayout.setLoadEnable(true);
        saveSearchRecord(novelTitle);
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showLoading("正在搜索...");
        // onRefresh resets page to 1 and requests results. The loading dialog shown above is
        // dismissed by replaceItems or updateLabel.
        onRefresh();
    }

    /**
     * Adds the query only when it is not already an exact entry. For example, the record "a,b"
     * becomes "a,b,c" for query "c" and stays "a,b" for query "b".
     */
    private void saveSearchRecord(String query) {
        if (!TextUtils.isEmpty(query)) {
            String record = PreferenceUtils.getString2(this, "search_novel_record");
            if (TextUtils.isEmpty(record) || !Arrays.asList(record.split(",")).contains(query)) {
                record = TextUtils.isEmpty(record) ? query : record + "," + query;
                PreferenceUtils.putString(this, "search_novel_record", record);
            }
        }
    }
}
