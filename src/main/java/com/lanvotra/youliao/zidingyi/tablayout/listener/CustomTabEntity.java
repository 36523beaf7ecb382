package com.lanvotra.youliao.zidingyi.tablayout.listener;

/**
 * One tab's title and icons (getTabTitle, getTabSelectedIcon, getTabUnselectedIcon).
 */
public interface CustomTabEntity extends com.flyco.tablayout.listener.CustomTabEntity {
}
