package com.lanvotra.youliao.zidingyi.bannerview.holder;

import android.view.View;

/**
 * Builds one banner page from getLayoutId() and binds item data of the banner list to it.
 */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);

    /**
     * The page's view is leaving the pager.
     */
    void destroyItem(View itemView, int position);
}
