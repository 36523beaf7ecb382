package com.lanvotra.youliao.zidingyi.bannerview.holder;

/**
 * Makes the ViewHolder that builds and binds every banner page.
 */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
