/*
 * Runs a community search page that shows saved search records and hot tags as wrapping chips and
 * a list of recommended posts, and opens a result screen for a chosen keyword. Records live in one
 * comma-joined preference string that loadRecords reads, also on every onResume, and saveRecord
 * appends to. The typed text, a tapped chip, the search button and the IME search action all set
 * communityKey. search() then saves it, hides the keyboard and starts YLHLSSJGActivity with it as
 * the "title" extra. applyGroup fills the hot chips and recommended posts and dismisses the
 * loading shown in init.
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

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.PreferenceUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.FilterType;
import com.lanvotra.youliao.presenter.RecordPresenter;
import com.lanvotra.youliao.adapter.CommunityTagAdapter;
import com.lanvotra.youliao.adapter.TextLabelAdapter;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;

import app.bean.ForumPost;
import app.bean.LabelBean;
import app.bean.TagGroup;
import app.contract.GroupListener;

public class YLSSHLActivity extends BaseActivity<RecordPresenter> implements GroupListener, TextLabelAdapter.OnLabelItemClickListener {
    private ArrayList<LabelBean> hots = new ArrayList<>();
    private ArrayList<LabelBean> records = new ArrayList<>();
    private ArrayList<ForumPost> recommends = new ArrayList<>();
    private RecyclerView recordRecycler, hotRecycler, recommendRecycler;
    private TextLabelAdapter recordAdapter, hotAdapter;
    private CommunityTagAdapter adapter;
    private EditText editText;
    private String communityKey;
    private int page = 1;

    /**
     * Static setter the TextWatcher uses so communityKey mirrors the edit text after every change.
     */
    public static void setCommunityKey(YLSSHLActivity activity, String s){
        activity.communityKey = s;
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_search_community);
        StatusBarUtils.setTransparentStatusBar(this, findViewById(R.id.tabBar));
        findViewById(R.id.id_activity_search_back).setOnClickListener(view -> finish());
        // The lambda reads editText only when clicked, so assigning it below is fine. saveRecord
        // runs here and again in search(), and the second call returns early because the name is
        // already stored.
        findViewById(R.id.id_activity_search_searchTv).setOnClickListener(view -> {
            communityKey = editText.getText().toString();
            if (TextUtils.isEmpty(communityKey)){
                ToastUtils.showTip(this,"请输入关键词");
                return;
            }
            saveRecord(communityKey);
            search();
        });
        editText = findViewById(R.id.id_activity_search_searchEt);
        recordRecycler = findViewById(R.id.id_activity_search_record);
        hotRecycler = findViewById(R.id.id_activity_search_recommend);
        recommendRecycler = findViewById(R.id.id_activity_search_recycler);
        // Runs before recordAdapter exists, so it fills records without notifying; the adapter is
        // then built over the filled list.
        loadRecords();
        recordAdapter = new TextLabelAdapter(this, records);
        recordAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager recordManager = new FlexboxLayoutManager(this);
        // row direction, wrapping lines
        recordManager.setFlexDirection(0);
        recordManager.setFlexWrap(1);
        recordRecycler.setLayoutManager(recordManager);
        recordRecycler.setAdapter(recordAdapter);
        findViewById(R.id.id_activity_search_clean).setOnClickListener(view -> {
            // An empty stored string is what loadRecords treats as having no records.
            PreferenceUtils.putString(this, "search_community_record", "");
            records.clear();
            recordAdapter.notifyDataSetChanged();
        });
        hotAdapter = new TextLabelAdapter(this, hots);
        hotAdapter.setOnLabelItemClickListener(this);
        FlexboxLayoutManager hotManager = new FlexboxLayoutManager(this);
        hotManager.setFlexDirection(0);
        hotManager.setFlexWrap(1);
        hotRecycler.setLayoutManager(hotManager);
        hotRecycler.setAdapter(hotAdapter);
        adapter = new CommunityTagAdapter(recommends, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recommendRecycler.setLayoutManager(manager);
        recommendRecycler.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps communityKey in step with the box, which the IME search path relies on
                // since it does not read editText itself.
                setCommunityKey(YLSSHLActivity.this, s.toString());
            }
        });
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the IME search action or a hardware Enter key-down; returning true consumes
            // the event, false lets other keys through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            return false;
        });
        showLoading("正在加载中...");
        // One REFRESH request for page 1 with the current key; applyGroup handles the data and
        // ends the loading dialog.
        mPresenter.fetchRecords(FilterType.REFRESH.getValue(), communityKey, page);
    }

    private void loadRecords(){
        // Splits the stored string on commas, e.g. "a,b" gives two record chips; when nothing is
        // stored the list is left as it was. The no-record hint shows only while records is empty.
        String string = PreferenceUtils.getString2(this, "search_community_record");
        if (!TextUtils.isEmpty(string)){
            String[] arr = string.split(",");
            records.clear();
            for (int i = 0; i < arr.length; i++){
                LabelBean bean = new LabelBean();
                bean.setLabelName(arr[i]);
                records.add(bean);
            }
        }
        findViewById(R.id.id_activity_search_noRecordTv).setVisibility(records.size() > 0 ?
                View.GONE : View.VISIBLE);
    }

    private void saveRecord(String name){
        // A name with a comma is refused, since it would split into several records on the next
        // load.
        if (TextUtils.isEmpty(name) || name.contains(",")){
            return;
        }
        String s = PreferenceUtils.getString2(this, "search_community_record");
        // Skips duplicates by comparing against the stored list, e.g. stored "a,b" and name "b"
        // changes nothing, while "c" stores "a,b,c" and adds one chip.
        if (!TextUtils.isEmpty(s) && Arrays.asList(s.split(",")).contains(name)){
            return;
        }
        PreferenceUtils.putString(this, "search_community_record", TextUtils.isEmpty(s) ?
                name : s + "," + name);
        LabelBean bean = new LabelBean();
        bean.setLabelName(name);
        records.add(bean);
        recordAdapter.notifyDataSetChanged();
        findViewById(R.id.id_activity_search_noRecordTv).setVisibility(records.size() > 0 ?
                View.GONE : View.VISIBLE);
    }

    private void search() {
        if (TextUtils.isEmpty(communityKey)){
            ToastUtils.showTip(this,"请输入关键词~");
            return;
        }
        saveRecord(communityKey);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        Intent intent = new Intent(this, YLHLSSJGActivity.class);
        intent.putExtra("title", communityKey);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void reportError(String error) {
        ToastUtils.showError(this, error);
    }

    @Override
    public void onLabelItemClick(String string) {
        // setText also fires the TextWatcher, which sets the same key again before search() runs.
        communityKey = string;
        editText.setText(string);
        search();
    }

    @Override
    public void applyGroup(int code, TagGroup bean) {
        dismissLoading();
        // Hot tags are appended to the existing list, while recommended posts are replaced.
        hots.addAll(bean.getTags());
        hotAdapter.notifyDataSetChanged();
        recommends.clear();
        recommends.addAll(bean.getBeans());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads records each time the page returns to the front; the null check covers a resume
        // before init has built the adapter.
        loadRecords();
        if (recordAdapter != null){
            recordAdapter.notifyDataSetChanged();
        }
    }
}
