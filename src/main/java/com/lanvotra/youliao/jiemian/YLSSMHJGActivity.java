/*
 * Shows comic search results for the term passed in the "title" extra, in a three-column grid with
 * pull-to-refresh and load-more. Every request goes through FilterPresenter.search with a type
 * (REFRESH or LOAD), a page number and the current term; replaceRows answers successes and
 * updateLabel answers failures. page is shared state: onRefresh resets it to 1, onLoad advances it
 * before asking, and a failed load steps it back. A new search typed here also appends the term to
 * the comic history string that the search screen reads.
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

import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.FilterPresenter;
import com.lanvotra.youliao.adapter.CartoonListAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.RowReplaceListener;

import app.bean.CartoonBean;

import com.lanvotra.youliao.R;

/**
 * 漫画搜索结果页
 */
public class YLSSMHJGActivity extends BaseActivity<FilterPresenter> implements RowReplaceListener,
        QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener{

    private QRefreshLayout refreshLayout;
    private EditText editText;
    /**
     * Current term: taken from the intent, then kept equal to the box text, and sent with every
     * refresh and load request.
     */
    private String novelTitle;
    private RecyclerView novelRecycler;
    private ArrayList<CartoonBean> novelBeans = new ArrayList<>();
    private CartoonListAdapter adapter;
    /**
     * Page last requested; the first search in init asks for page 1.
     */
    private int page = 1;

    @Override
    public FilterPresenter createPresenter() {
        return new FilterPresenter();
    }

    @Override
    public void init() {
        novelTitle = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_search_comic_result);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.tabBar), R.color.otg_bg);

        findViewById(R.id.id_activity_search_back).setOnClickListener(v -> finish());
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(v -> startSearch());

        refreshLayout = (QRefreshLayout) findViewById(R.id.id_activity_search_result_refresh);
        editText = (EditText) findViewById(R.id.id_activity_search_searchEt);
        novelRecycler = (RecyclerView) findViewById(R.id.id_activity_search_result_recycler);

        adapter = new CartoonListAdapter(novelBeans, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        novelRecycler.setLayoutManager(layoutManager);
        novelRecycler.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        editText.setText(novelTitle);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because refresh and load read novelTitle, a pull after editing the box without
                // pressing search already uses the edited text.
                novelTitle = editable.toString();
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                startSearch();
                return true;
            }
            return false;
        });

        showLoading("正在加载中...");
        // First page of results for the passed term; replaceRows or updateLabel closes the loading
        // dialog.
        mPresenter.search(FilterType.REFRESH.getValue(), page, novelTitle);
    }

    @Override
    public void updateLabel(int type, String error) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Undoes onLoad's increment so the next load asks for the same page again, e.g. page 1,
        // onLoad sends 2, failure sets it back to 1, next onLoad sends 2 again; a failed refresh
        // leaves page at 1.
        if (type == FilterType.LOAD.getValue() && page > 1) {
            page--;
        }
        ToastUtils.showError(this, error);
    }

    @Override
    public void replaceRows(int type, ArrayList novel) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // A refresh replaces the list; any other type appends the new rows after the existing
        // ones.
        if (type == FilterType.REFRESH.getValue()) {
            novelBeans.clear();
        }
        novelBeans.addAll(novel);
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Restarts paging from the first page; replaceRows then clears the old results before
        // adding the new ones.
        page = 1;
        mPresenter.search(FilterType.REFRESH.getValue(), page, novelTitle);
    }

    @Override
    public void onLoad() {
        // Incremented before the request; updateLabel reverses it if the load fails.
        page++;
        mPresenter.search(FilterType.LOAD.getValue(), page, novelTitle);
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        novelTitle = editText.getText().toString();
        if (TextUtils.isEmpty(novelTitle)) {
            ToastUtils.showWarning(this, "请输入漫画名字或分类");
            return;
        }
        // Enables load-more for the new term before paging restarts.
        refreshLayout.setLoadEnable(true);
        saveRecord(novelTitle);
        //提交重新搜索
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // onRefresh resets page to 1 and sends a REFRESH request, so the new term's results
        // replace the old ones and the dialog closes in replaceRows or updateLabel.
        showLoading("正在搜索...");
        onRefresh();
    }

    /**
     * 记录历史记录
     */
    private void saveRecord(String record) {
        // Only empty terms are skipped; the term joins the same "search_comic_record" string the
        // search screen splits on commas into labels.
        if (TextUtils.isEmpty(record)) {
            return;
        }

        String history = PreferenceUtils.getString2(this, "search_comic_record");
        if (!TextUtils.isEmpty(history)) {
            // Exact match against stored terms, so a term already present is not added again.
            List<String> asList = Arrays.asList(history.split(","));
            if (asList.contains(record)) {
                return;
            }
        }

        // Only the stored string changes here; the search screen rebuilds its labels from it in
        // onResume.
        String string = TextUtils.isEmpty(history) ? record:history + "," + record;
        PreferenceUtils.putString(this, "search_comic_record", string);
    }
}
