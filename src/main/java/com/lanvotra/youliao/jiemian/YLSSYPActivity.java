/*
 * Search entry screen for videos. It shows saved search records and recommended tags as wrapping
 * label lists, plus a list of recommended videos fetched by the presenter. The query lives in
 * videoTitle, which is set by the TextWatcher, the search button, the keyboard action and label
 * taps. Each of these paths ends in startSearchResult, which checks the query, records it through
 * saveRecord and opens the results screen with it as the "title" extra. Records are a comma-joined
 * preference string that loadRecordLabels parses into recordLabelBeans during init and on each
 * onResume.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.UserInfoPresenter;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.adapter.TextLabelAdapter;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

import app.contract.HandlerAttachListener;

import app.bean.LabelBean;
import app.bean.TagVideoList;
import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class YLSSYPActivity extends BaseActivity<UserInfoPresenter> implements HandlerAttachListener, TextLabelAdapter.OnLabelItemClickListener, RecommendAdapter.OnItemClickListener {

    private String videoTitle;
    private EditText editText;
    private RecyclerView recordRecycler;
    private RecyclerView recommendRecycler;
    private RecyclerView videoRecycler;
    private TextLabelAdapter recordAdapter;
    private TextLabelAdapter recommendAdapter;
    private RecommendAdapter videoAdapter;
    /**
     * Recommended tags. attachHandler appends to this list.
     */
    ArrayList<LabelBean> labelBeans = new ArrayList<>();
    /**
     * One label per stored record, in the order it appears in the preference string.
     */
    ArrayList<LabelBean> recordLabelBeans = new ArrayList<>();
    /**
     * Recommended videos, replaced on each attachHandler call.
     */
    ArrayList<VideoBean> recommendVideoBeans = new ArrayList<>();

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_search_video);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.tabBar), R.color.otg_bg);
        findViewById(R.id.id_activity_search_back).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(v -> {
            // Takes the box text at tap time so the search uses exactly what is shown.
            videoTitle = editText.getText().toString();
            startSearchResult();
        });

        editText = findViewById(R.id.id_activity_search_searchEt);
        recordRecycler = findViewById(R.id.id_activity_search_record);
        recommendRecycler = findViewById(R.id.id_activity_search_recommend);
        videoRecycler = findViewById(R.id.id_activity_search_recycler);

        // Runs before recordAdapter is built. This works because loadRecordLabels only fills the
        // list and sets the empty-hint visibility, and the adapter is then created on the already
        // filled list.
        loadRecordLabels();
        recordAdapter = new TextLabelAdapter(this, recordLabelBeans);
        recordAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        // row direction, wrapping lines
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        recordRecycler.setLayoutManager(flexboxLayoutManager);
        recordRecycler.setAdapter(recordAdapter);

        // Clearing empties the stored preference and the visible list, then shows the no-record
        // hint.
        findViewById(R.id.id_activity_search_clean).setOnClickListener(v -> {
            PreferenceUtils.putString(YLSSYPActivity.this, "search_record", "");
            recordLabelBeans.clear();
            recordAdapter.notifyDataSetChanged();
            findViewById(R.id.id_activity_search_noRecordTv).setVisibility(View.VISIBLE);
        });

        recommendAdapter = new TextLabelAdapter(this, labelBeans);
        recommendAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this);
        flexboxLayoutManager2.setFlexDirection(0);
        flexboxLayoutManager2.setFlexWrap(1);
        recommendRecycler.setLayoutManager(flexboxLayoutManager2);
        recommendRecycler.setAdapter(recommendAdapter);

        videoAdapter = new RecommendAdapter(this, recommendVideoBeans);
        videoAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        videoRecycler.setLayoutManager(linearLayoutManager);
        videoRecycler.setAdapter(videoAdapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps videoTitle equal to the box text after every edit.
                YLSSYPActivity.this.videoTitle = s.toString();
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                videoTitle = editText.getText().toString();
                startSearchResult();
                return true;
            }
            return false;
        });

        showLoading("正在加载中...");
        // The result arrives in attachHandler, or reportError on failure. Both dismiss the loading
        // dialog.
        mPresenter.loadUserInfo();
    }

    /**
     * Splits the stored string on commas, so "a,b" gives labels a then b. With an empty preference
     * the list is not cleared, and the hint visibility follows whatever the list then holds.
     */
    public final void loadRecordLabels() {
        String searchRecord = PreferenceUtils.getString2(this, "search_record");
        if (!TextUtils.isEmpty(searchRecord)) {
            String[] split = searchRecord.split(",");
            recordLabelBeans.clear();
            for (int i = 0; i < split.length; i++) {
                LabelBean labelBean = new LabelBean();
                labelBean.setLabelName(split[i]);
                recordLabelBeans.add(labelBean);
            }
        }

        findViewById(R.id.id_activity_search_noRecordTv).setVisibility(recordLabelBeans.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Appends the query to both the preference and the visible list, only when it is non-empty,
     * has no comma and is not already an exact entry. This keeps the two in the same order.
     */
    public final void saveRecord(String query) {
        if (!TextUtils.isEmpty(query) && !query.contains(",")) {
            String record = PreferenceUtils.getString2(this, "search_record");
            if (TextUtils.isEmpty(record) || !Arrays.asList(record.split(",")).contains(query)) {
                record = TextUtils.isEmpty(record) ? query : record + "," + query;
                PreferenceUtils.putString(this, "search_record", record);

                LabelBean labelBean = new LabelBean();
                labelBean.setLabelName(query);
                recordLabelBeans.add(labelBean);
                recordAdapter.notifyDataSetChanged();
                findViewById(R.id.id_activity_search_noRecordTv).setVisibility(recordLabelBeans.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Tags are appended without clearing, while the video list is replaced.
     */
    @Override
    public void attachHandler(TagVideoList data) {
        dismissLoading();
        labelBeans.addAll(data.getTagArray());
        recommendAdapter.notifyDataSetChanged();
        recommendVideoBeans.clear();
        recommendVideoBeans.addAll(data.getVideoBeans());
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void reportError(String mes) {
        dismissLoading();
        ToastUtils.showHint(this, mes);
    }

    @Override
    public void onLabelItemClick(String label) {
        // setText also fires the TextWatcher, which sets videoTitle to the same label, so the
        // search uses the tapped label.
        videoTitle = label;
        editText.setText(videoTitle);
        startSearchResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the record labels from the preference whenever the screen returns. The null
        // check covers a call made before init has created the adapter.
        loadRecordLabels();
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    private void startSearchResult() {
        // Empty queries stop here with a hint, so nothing is recorded and no results screen opens.
        if (TextUtils.isEmpty(videoTitle)) {
            ToastUtils.showHint(this, "请输入关键词~");
            return;
        }
        saveRecord(videoTitle);
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        Intent intent = new Intent(this, YLSSJGActivity.class);
        intent.putExtra("title", videoTitle);
        // Opens the results screen under request code 1000.
        startActivityForResult(intent, 1000);
    }


    @Override
    public void onItemClick(VideoBean item) {
        // The player receives the video's id as "videoId" and its name as "title".
        Intent intent = new Intent(this, YLSPBFActivity.class);
        intent.putExtra("videoId", item.getId());
        intent.putExtra("title", item.getName());
        startActivity(intent);
    }
}
