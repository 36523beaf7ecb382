package com.lanvotra.youliao.zidingyi.tablayout.listener;

/**
 * onTabSelect(position) on a new tab, onTabReselect(position) on the current one.
 */
public interface OnTabSelectListener extends com.flyco.tablayout.listener.OnTabSelectListener {
}
