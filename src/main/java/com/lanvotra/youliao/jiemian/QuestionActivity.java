/*
 * Shows feedback categories as selectable wrapped tags and submits the chosen one together with
 * the video id from the intent. init asks KeywordListPresenter for the list, which arrives in
 * setSelection. Tapping a tag stores it in currentBean, and the submit button sends it through
 * searchByKeyword. setVisibleFlag closes the screen once the presenter reports the submission.
 */
package com.lanvotra.youliao.jiemian;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.adapter.TextTabAdapter;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.KeywordListPresenter;
import com.lanvotra.youliao.zidingyi.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;

import app.bean.LabelBean;

import app.contract.SelectionListener;

import com.lanvotra.youliao.R;

public class QuestionActivity extends BaseActivity<KeywordListPresenter> implements SelectionListener, TextTabAdapter.OnItemClickListener {
    private TextView titleTv;
    private RecyclerView recyclerView;
    private TextTabAdapter adapter;
    /**
     * Shared with the adapter, so setSelection refills this same list in place rather than
     * replacing it.
     */
    private ArrayList<LabelBean> labelBeans = new ArrayList<>();
    private View emptyView;
    private LabelBean currentBean;
    private String videoId;

    @Override
    public void init() {
        videoId = getIntent().getStringExtra("id");
        setContentView(R.layout.activitiy_question);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("问题反馈");
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        findViewById(R.id.id_question_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen tag, submitting only shows a hint. Otherwise the loading dialog
                // stays up until setVisibleFlag dismisses it.
                if (currentBean == null) {
                    ToastUtils.show(QuestionActivity.this, "请选择问题类型~");
                } else {
                    showLoading("正在加载...");
                    mPresenter.searchByKeyword(QuestionActivity.this.videoId, currentBean.getLabelType());
                }
            }
        });
        recyclerView = findViewById(R.id.id_question_recycler);
        emptyView = findViewById(R.id.id_empty);
        adapter = new TextTabAdapter(this, labelBeans);
        adapter.setOnItemClickListener(this);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // lay the labels out in rows that wrap
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        mPresenter.loadList();
    }

    @Override
    public KeywordListPresenter createPresenter() {
        return new KeywordListPresenter();
    }

    @Override
    public void setSelection(ArrayList list) {
        // Replaces every tag with the presenter's list and hides the empty view, even when the new
        // list is empty.
        labelBeans.clear();
        labelBeans.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(LabelBean item) {
        currentBean = item;
        // Selection goes by label name, so every tag sharing the tapped one's name is checked and
        // all others are cleared.
        for (LabelBean bean : labelBeans) {
            bean.setCheck(TextUtils.equals(item.getLabelName(), bean.getLabelName()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reportError(String message) {
        // Only shows the message; the list and the selection stay as they were.
        ToastUtils.show(this, message);
    }

    @Override
    public void setVisibleFlag(Boolean o) {
        dismissLoading();
        ToastUtils.show(this, "谢谢您的反馈~我们会尽快处理!!!");
        finish();
    }
}
