/*
 * Searches forum posts by keyword in a paged, refreshable list. The starting keyword comes from
 * the "title" extra and drives the first fetch. After that, a TextWatcher keeps communityKey in
 * sync with the edit text. Pull-to-refresh resets to page 1, and load-more advances the page.
 * applyGroup clears the list on refresh results and appends otherwise. A failed request rolls the
 * page counter back.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.RecordPresenter;
import com.lanvotra.youliao.adapter.CommunityTagAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

import app.bean.ForumPost;
import app.bean.TagGroup;

import app.contract.GroupListener;

import com.lanvotra.youliao.R;

public class YLHLSSJGActivity extends BaseActivity<RecordPresenter> implements GroupListener,
        QRefreshLayout.OnRefreshListener, QRefreshLayout.OnLoadListener {

    private EditText editText;
    private RecyclerView videoRecycler;
    private QRefreshLayout refreshLayout;
    private CommunityTagAdapter adapter;
    /**
     * The keyword for every fetch. The TextWatcher overwrites it on each edit, so onLoad and
     * onRefresh always use the text currently in the box.
     */
    private String communityKey;
    private ArrayList<ForumPost> recommends = new ArrayList<>();
    /**
     * The page last requested. onLoad raises it before fetching, and reportError lowers it again.
     */
    private int page = 1;

    public static void setCommunityKey(YLHLSSJGActivity activity, String communityKey) {
        // Static setter called from the anonymous TextWatcher to update this activity's key.
        activity.communityKey = communityKey;
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public void reportError(String error) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Undoes the increment done in onLoad. For example, if page 3 fails, the counter returns
        // to 2, so the next load-more asks for page 3 again. Page 1 is never lowered.
        if (page > 1) page--;
        ToastUtils.show(this, error);
    }

    @Override
    public void init() {
        communityKey = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_community_result);
        StatusBarUtils.setTransparentStatusBar(this, findViewById(R.id.tabBar));
        findViewById(R.id.id_activity_search_back).setOnClickListener(v -> finish());
        // The search button rereads the box, refuses an empty key, records it in history, hides
        // the keyboard and reruns the search from page 1.
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(v -> {
            communityKey = editText.getText().toString();
            if (TextUtils.isEmpty(communityKey)) {
                ToastUtils.showLong(this, "请输入关键词");
                return;
            }
            saveSearchHistory(communityKey);
            //隐藏键盘
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(),
                    0);
            showLoading("正在加载中...");
            onRefresh();
        });
        editText = findViewById(R.id.id_activity_search_searchEt);
        refreshLayout = findViewById(R.id.id_activity_search_result_refresh);
        videoRecycler = findViewById(R.id.id_activity_search_result_recycler);
        adapter = new CommunityTagAdapter(recommends, this);
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(this);
        videoRecycler.setLayoutManager(hotLayoutManager);
        videoRecycler.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCommunityKey(YLHLSSJGActivity.this, s.toString());
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // Fills the box with the starting keyword. The watcher is already attached at this point,
        // so it writes the same text back into communityKey.
        editText.setText(communityKey);
        showLoading("正在加载中...");
        // The first fetch uses the key from the intent and page 1, as a refresh.
        mPresenter.fetchRecords(FilterType.REFRESH.getValue(), communityKey, page);
    }

    /**
     * History is one comma-joined preference string. A key is appended only if it is not already
     * there. For example, "a,b" plus "c" gives "a,b,c", while "b" leaves the string unchanged. An
     * empty key, or one containing a comma, is never stored.
     */
    private void saveSearchHistory(String communityKey) {
        if (!TextUtils.isEmpty(communityKey) && !communityKey.contains(",")) {
            String history = PreferenceUtils.getString2(this, "search_community_record");
            if (TextUtils.isEmpty(history) || !Arrays.asList(history.split(",")).contains(communityKey)) {
                PreferenceUtils.putString(this, "search_community_record", !TextUtils.isEmpty(history) ? history + "," + communityKey : communityKey);
            }
        }
    }

    @Override
    public void applyGroup(int loadType, TagGroup tags) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (loadType == FilterType.REFRESH.getValue()) {
            recommends.clear();
        }
        recommends.addAll(tags.getBeans());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad() {
        // The page is raised before the request. reportError relies on this to step it back if the
        // request fails.
        page++;
        mPresenter.fetchRecords(FilterType.LOAD.getValue(), communityKey, page);
    }

    @Override
    public void onRefresh() {
        // Resetting the page means a later load-more continues from page 2 of the new results.
        page = 1;
        mPresenter.fetchRecords(FilterType.REFRESH.getValue(), communityKey, page);
    }
}
