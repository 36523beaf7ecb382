/*
 * Lists the user's watch history and lets them pick entries to delete. init loads the list through
 * KeywordPresenter, which fills the shared videoBeans list via setRowsList. The title's second
 * text toggles edit mode. In edit mode, item taps tick entries, and the delete text sends the
 * ticked ids to the presenter. setScrolling then reports the outcome, and a successful deletion
 * reloads the list. Pull-to-refresh reloads it as well.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.KeywordPresenter;
import com.lanvotra.youliao.adapter.RecommendAdapter;
import com.lanvotra.youliao.zidingyi.refresh.QRefreshLayout;

import java.util.ArrayList;

import app.bean.VideoBean;

import app.contract.RowsListList;

import com.lanvotra.youliao.R;

public class YLGKJLActivity extends BaseActivity<KeywordPresenter> implements RowsListList, View.OnClickListener, RecommendAdapter.OnItemClickListener, QRefreshLayout.OnRefreshListener {

    private QRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    private View emptyView;
    private TextView deleteTv, titleTv, titleTv2;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<VideoBean> videoBeans = new ArrayList<>();
    /**
     * Edit mode flag. It decides whether an item tap opens playback or toggles its checkbox.
     */
    private boolean isEdited = false;

    @Override
    public KeywordPresenter createPresenter() {
        return new KeywordPresenter();
    }

    @Override
    public void reportError(String error) {
        ToastUtils.showLong(this, error);
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void setRowsList(ArrayList arrayList) {
        // Every result replaces the whole list. An empty result shows the empty view.
        refreshLayout.setRefreshing(false);
        videoBeans.clear();
        videoBeans.addAll(arrayList);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(videoBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_watch_record);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        recyclerView = findViewById(R.id.id_activity_record_recycler);
        emptyView = findViewById(R.id.id_empty);
        refreshLayout = findViewById(R.id.id_activity_record_refresh);
        deleteTv = findViewById(R.id.id_activity_record_delete);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv2 = findViewById(R.id.id_layout_activity_bar_title2);
        titleTv.setText("观看记录");
        titleTv2.setText("编辑");
        adapter = new RecommendAdapter(this, videoBeans);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        titleTv2.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load happens only after the listeners and adapter are wired, since setRowsList
        // touches refreshLayout, adapter and emptyView.
        mPresenter.loadList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_activity_record_delete:
                // Builds a comma-terminated id string from the ticked beans. For example, ticked
                // ids 3 and 7 give "3,7,", with the trailing comma kept.
                String ids = "";
                for (VideoBean bean : videoBeans) {
                    if (bean.isChecked()) {
                        ids += bean.getId() + ",";
                    }
                }
                // An empty string means nothing was ticked, so edit mode stays on and nothing is
                // sent.
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.showLong(this, "请选择要删除的记录");
                    return;
                }
                // Edit mode is left before the request goes out, so the list redraws without
                // checkboxes while the loading dialog shows.
                isEdited = false;
                adapter.setEdited(false);
                titleTv2.setText("编辑");
                deleteTv.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                showLoading("正在加载中...");
                // The ticked ids go to the presenter. The result comes back through setScrolling,
                // which closes the loading dialog.
                mPresenter.searchKeyword(ids);
                break;
            // titleTv2 is the only other view registered with this listener, so this branch
            // toggles edit mode. It flips the title text, the delete text's visibility and the
            // adapter's checkbox display together.
            default:
                isEdited = !isEdited;
                titleTv2.setText(isEdited ? "取消" : "编辑");
                deleteTv.setVisibility(isEdited ? View.VISIBLE : View.GONE);
                adapter.setEdited(isEdited);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.loadList();
    }

    @Override
    public void onItemClick(VideoBean bean) {
        if (!isEdited) {
            // Beans with type 2 open YLAWBFActivity, and all other types open YLSPBFActivity. Both
            // receive the video id and name.
            Intent intent = new Intent(this, bean.getType() == 2 ? YLAWBFActivity.class : YLSPBFActivity.class);
            intent.putExtra("videoId", bean.getId());
            intent.putExtra("title", bean.getName());
            startActivity(intent);
        } else {
            // Only the bean's checked flag changes here. The delete handler reads these flags
            // later.
            bean.setChecked(!bean.isChecked());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setScrolling(boolean success) {
        // Closes the dialog shown by the delete handler, and reloads only when the deletion
        // succeeded.
        dismissLoading();
        if (success) {
            mPresenter.loadList();
        }
    }
}
