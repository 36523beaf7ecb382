package com.lanvotra.youliao.zidingyi.refresh;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface Listener {
    /**
     * Fire when user want back first floor
     */
    void onBackFirstFloor();
}
