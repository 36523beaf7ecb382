/*
 * Lists the preference entries the app stores, each constant carrying the key string under which
 * its value is saved; getAllKeys hands out the full set.
 */
package com.lanvotra.youliao.jilei;

public enum PrefKey {
    userIDKey("userId"),
    tokenKey("token"),
    userNameKey("userName"),
    passwordKry("password"),
    defaultPasswordKey("defaultPassword"),
    channelKey("channel"),
    coinKey("coin"),
    apiBackupKey("apiBackup"),
    isVipKey("isVip"),
    vipTypeKey("vipType"),
    vipEndTimeKey("vipEndTime"),
    vipNameKey("vipName"),
    isAesKey("isAes"),
    header("header"),
    isForced("is_forced"),
    isLaunchAct("is_launch_act"),
    isInitAct("is_init_act"),
    isStartAct("is_start_act"),
    isRequestShort("is_request_short"),
    needShowSaveCard("need_show_save_card"),
    cardSaved("save_card_saved"),
    needAskUpdateCard("need_ask_update_card"),
    vodDrawerGuideShown("vod_drawer_guide_shown");


    /**
     * The stored key string, which can differ from the constant name; for example, isForced maps
     * to "is_forced".
     */
    public String value;

    PrefKey(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
    /**
     * Returns a new array on each call holding all 23 constants in declaration order, the same as
     * values(); a new constant must be added here by hand to be included.
     */
    public static PrefKey[] getAllKeys() {
                return new PrefKey[]{
            userIDKey, tokenKey, userNameKey, passwordKry,
            defaultPasswordKey, channelKey, coinKey, apiBackupKey,
            isVipKey, vipTypeKey, vipEndTimeKey, vipNameKey, isAesKey, header,
            isForced, isLaunchAct, isInitAct, isStartAct,
            isRequestShort, needShowSaveCard, cardSaved, needAskUpdateCard, vodDrawerGuideShown
        };
    }
}
