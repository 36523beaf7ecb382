/*
 * Shows the novel search screen: a history of past search terms, recommended tags and a grid of
 * novels, the last two filled by the presenter's attachPageListener callback after refresh. The
 * search button, the keyboard's search or Enter key and a tap on any history or recommended label
 * all lead to startSearch, which records a non-empty term and opens YLSSXSJGActivity with it as
 * the "title" extra. History lives under the preference key "search_novel_record" as one
 * comma-joined string, and onResume rebuilds the labels from it whenever the screen returns.
 * videoTitle holds the current term and follows the text box through a text watcher.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.lanvotra.youliao.presenter.RefreshPresenter2;
import com.lanvotra.youliao.adapter.NovelSoundsAdapter;
import com.lanvotra.youliao.adapter.TextLabelAdapter;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.SyncListener;

import app.bean.NovelBookBean;
import app.bean.LabelBean;
import app.bean.NovelBean;

import com.lanvotra.youliao.R;

/**
 * 小说搜索页
 */
public class YLSSXSActivity extends BaseActivity<RefreshPresenter2> implements SyncListener,
        TextLabelAdapter.OnLabelItemClickListener {

    private EditText editText;
    private RecyclerView recordRecycler;
    private RecyclerView recommendRecycler;
    private RecyclerView novelRecycler;
    /**
     * Current search term, read by startSearch; set by the button, the text watcher and label
     * taps.
     */
    private String videoTitle;

    private ArrayList<LabelBean> labelBeans = new ArrayList<>();
    private TextLabelAdapter recommendAdapter;

    /**
     * One label per comma-separated stored term, in stored order.
     */
    private ArrayList<LabelBean> recordLabelBeans = new ArrayList<>();
    private TextLabelAdapter recordAdapter;

    /**
     * Novels for the grid; the adapter holds this same list, so it is only cleared and refilled.
     */
    private ArrayList<NovelBean> novelBeans = new ArrayList<>();
    private NovelSoundsAdapter adapter;

    @Override
    public RefreshPresenter2 createPresenter() {
        return new RefreshPresenter2();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_search_novel);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.tabBar), R.color.otg_bg);

        findViewById(R.id.id_activity_search_back).setOnClickListener(v -> finish());
        // saveRecord runs here before startSearch, so startSearch's own call finds the term
        // already stored and returns at the duplicate check.
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(v -> {
            videoTitle = editText.getText().toString();
            if (TextUtils.isEmpty(videoTitle)) {
                ToastUtils.showWarning(this, "请输入小说名字或类型");
                return;
            }
            saveRecord(videoTitle);
            startSearch();
        });

        editText = (EditText) findViewById(R.id.id_activity_search_searchEt);
        recordRecycler = (RecyclerView) findViewById(R.id.id_activity_search_record);
        recommendRecycler = (RecyclerView) findViewById(R.id.id_activity_search_recommend);
        novelRecycler = (RecyclerView) findViewById(R.id.id_activity_search_recycler);

        // Fills recordLabelBeans before the adapter below is built on that list.
        loadRecordHistory();

        recordAdapter = new TextLabelAdapter(this, recordLabelBeans);
        // Both label lists report taps to this activity, so either kind of label runs a search.
        recordAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager recordLayoutManager = new FlexboxLayoutManager(this);
        // 横向排列，自动换行
        recordLayoutManager.setFlexDirection(0);
        recordLayoutManager.setFlexWrap(1);
        this.recordRecycler.setLayoutManager(recordLayoutManager);
        this.recordRecycler.setAdapter(recordAdapter);

        // Empties both the stored string and the shown list; reloading an empty string would keep
        // the old labels, so the list is cleared here directly.
        findViewById(R.id.id_activity_search_clean).setOnClickListener(v -> {
            PreferenceUtils.putString(this, "search_novel_record", "");
            recordLabelBeans.clear();
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.id_activity_search_noRecordTv).setVisibility(View.VISIBLE);
        });

        recommendAdapter = new TextLabelAdapter(this, labelBeans);
        recommendAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager recommendLayoutManager = new FlexboxLayoutManager(this);
        // 横向排列，自动换行
        recommendLayoutManager.setFlexDirection(0);
        recommendLayoutManager.setFlexWrap(1);
        this.recommendRecycler.setLayoutManager(recommendLayoutManager);
        this.recommendRecycler.setAdapter(recommendAdapter);

        int maxWidth = 120;
        int bh = DisplayShareUtils.getScreenWidth(this);
        int margin = DisplayShareUtils.dp2px(this, 30.0F);
        // Item height is the screen width less the margin, scaled by 16/27 with integer division,
        // e.g. width 1080 and margin 90 give 990 * 16 / 27 = 586; multiplying first keeps the
        // fraction from truncating to zero.
        int height = (bh - margin) * 16 / 27;
        // The span count comes from DisplayShareUtils.getColumnWidth with 120 and 3, not a fixed
        // count as on the comic screen.
        GridLayoutManager layoutManager = new GridLayoutManager(this, DisplayShareUtils.getColumnWidth(this, maxWidth, 3));
        novelRecycler.setLayoutManager(layoutManager);
        adapter = new NovelSoundsAdapter(novelBeans, this);
        adapter.setHeight(height);
        novelRecycler.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps videoTitle equal to the box text so keyboard searches use what was typed.
                videoTitle = editable.toString();
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // The IME search action or an Enter key-down triggers a search; true consumes the
            // event, false leaves other actions to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                startSearch();
                return true;
            }
            return false;
        });

        showLoading("正在加载中...");
        // The loading dialog stays until attachPageListener or reportError closes it.
        mPresenter.refresh();
    }

    @Override
    public void onLabelItemClick(String label) {
        // Fills the box with the tapped label and searches it straight away.
        videoTitle = label;
        editText.setText(label);
        startSearch();
    }

    @Override
    public void attachPageListener(NovelBookBean resultBean) {
        // Each result replaces the tag and novel lists wholesale rather than adding to them.
        labelBeans.clear();
        labelBeans.addAll(resultBean.getTagArray());
        recommendAdapter.notifyDataSetChanged();

        novelBeans.clear();
        novelBeans.addAll(resultBean.getNovelBeans());
        adapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void reportError(String error) {
        dismissLoading();
        ToastUtils.showError(this, error);
    }

    /**
     * 初始化记录的内容
     */
    private void loadRecordHistory() {
        // Terms are split on commas, e.g. "a,b" gives two labels; an empty stored string leaves
        // the current list unchanged.
        String history = PreferenceUtils.getString2(this, "search_novel_record");
        if (!TextUtils.isEmpty(history)) {
            String[] split = history.split(",");
            recordLabelBeans.clear();
            for (int i = 0; i < split.length; i++) {
                LabelBean bean = new LabelBean();
                bean.setLabelName(split[i]);
                recordLabelBeans.add(bean);
            }
        }
        // Shows the "no record" hint only when no labels remain.
        findViewById(R.id.id_activity_search_noRecordTv).setVisibility(recordLabelBeans.size() > 0
                ? View.GONE:View.VISIBLE);
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // Covers the keyboard and label paths, which bypass the button's empty check.
        if (TextUtils.isEmpty(videoTitle)) {
            ToastUtils.showWarning(this, "请输入关键词~");
            return;
        }

        //记录数据
        saveRecord(videoTitle);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // The result screen reads the term from the "title" extra.
        Intent intent = new Intent(YLSSXSActivity.this, YLSSXSJGActivity.class);
        intent.putExtra("title", videoTitle);
        startActivityForResult(intent, 1000);
    }

    /**
     * 记录历史记录
     */
    private void saveRecord(String record) {
        // Only empty terms are skipped here; the stored string is split on commas when read back.
        if (TextUtils.isEmpty(record)) {
            return;
        }

        String history = PreferenceUtils.getString2(this, "search_novel_record");
        if (!TextUtils.isEmpty(history)) {
            // Exact match on stored terms, e.g. history "a,b" rejects "a" and stores "c" as
            // "a,b,c".
            List<String> asList = Arrays.asList(history.split(","));
            if (asList.contains(record)) {
                return;
            }
        }

        // The first term is stored with no leading comma.
        String string = TextUtils.isEmpty(history) ? record:history + "," + record;
        PreferenceUtils.putString(this, "search_novel_record", string);
        LabelBean bean = new LabelBean();
        bean.setLabelName(record);
        // The new label goes at the end, matching its position in the stored string.
        recordLabelBeans.add(bean);
        recordAdapter.notifyDataSetChanged();

        findViewById(R.id.id_activity_search_noRecordTv).setVisibility(recordLabelBeans.size() > 0
                ? View.GONE:View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the labels from storage each time the screen comes back to the front.
        loadRecordHistory();
        // recordAdapter is only assigned in init, so the check skips the refresh before then.
        if (recordAdapter != null)
            recordAdapter.notifyDataSetChanged();
    }
}
