/*
 * Gives the rest of the app one static getter and setter per stored setting. Each one delegates to
 * PreferenceUtils, passing the application context from MyApplication and the string returned by
 * the matching PrefKey constant. Nothing is cached in this class, so every call goes straight to
 * PreferenceUtils. Several int flags are exposed as booleans by comparing them with 1. The two
 * methods at the end combine the saved-card flag with the show-card and ask-update flags.
 */
package com.lanvotra.youliao.gonggong.utils;

import com.lanvotra.youliao.jilei.MyApplication;
import com.lanvotra.youliao.jilei.PrefKey;

/**
 * SharedPreferences 门面。所有读写走 {@link PrefKey}。
 */
public class PrefsManager {

    // ---- Token / 用户 ----
    public static void setToken(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.tokenKey.getValue(), v); }
    /**
     * Reads use getString2 and writes use putString, and both must use the same PrefKey value, or
     * the getter will not see what the setter stored.
     */
    public static String getToken() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.tokenKey.getValue()); }
    public static void setUserId(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.userIDKey.getValue(), v); }
    public static String getUserId() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.userIDKey.getValue()); }
    public static void setUserName(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.userNameKey.getValue(), v); }
    public static String getUserName() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.userNameKey.getValue()); }
    /**
     * Stored under the key passwordKry, which is separate from the key that setDefaultPassword
     * uses further down.
     */
    public static void setPassword(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.passwordKry.getValue(), v); }
    public static String getPassword() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.passwordKry.getValue()); }

    // ---- VIP ----
    public static void setIsVip(int v) { PreferenceUtils.putBoolean(MyApplication.getAppContext(), PrefKey.isVipKey.getValue(), v == 1); }
    public static boolean isVip() { return PreferenceUtils.getBoolean2(MyApplication.getAppContext(), PrefKey.isVipKey.getValue()); }
    public static void setVipEndTime(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.vipEndTimeKey.getValue(), v); }
    public static String getVipEndTime() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.vipEndTimeKey.getValue()); }
    /**
     * Unlike setIsVip, this keeps the int exactly as given under its own key.
     */
    public static void setVipType(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.vipTypeKey.getValue(), v); }
    public static void setVipName(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.vipNameKey.getValue(), v); }
    public static String getVipName() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.vipNameKey.getValue()); }

    // ---- 认证 Header/Channel ----
    public static void setHeader(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.header.getValue(), v); }
    /**
     * The header and channel are plain strings that are written and read back unchanged.
     */
    public static String getHeader() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.header.getValue()); }
    public static void setChannel(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.channelKey.getValue(), v); }
    public static String getChannel() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.channelKey.getValue()); }

    // ---- 备用 API ----
    public static void setApiBackup(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.apiBackupKey.getValue(), v); }
    public static String getApiBackup() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.apiBackupKey.getValue()); }

    // ---- 强更 / 初始化标记 ----
    public static void setIsForced(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.isForced.getValue(), v); }
    /**
     * Returns the stored int as it is, unlike the neighbouring flags, so callers must interpret
     * its value themselves.
     */
    public static int getIsForced() { return PreferenceUtils.getInt2(MyApplication.getAppContext(), PrefKey.isForced.getValue()); }
    public static void setIsInitAct(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.isInitAct.getValue(), v); }
    /**
     * True only when exactly 1 was stored, so 0, 2 and -1 all read as false.
     */
    public static boolean isInitAct() { return PreferenceUtils.getInt2(MyApplication.getAppContext(), PrefKey.isInitAct.getValue()) == 1; }
    public static void setIsLaunchAct(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.isLaunchAct.getValue(), v); }
    public static boolean isLaunchAct() { return PreferenceUtils.getInt2(MyApplication.getAppContext(), PrefKey.isLaunchAct.getValue()) == 1; }
    public static void setIsRequestShort(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.isRequestShort.getValue(), v); }
    public static void setIsStartAct(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.isStartAct.getValue(), v); }
    /**
     * Follows the same rule of equality with 1 as isInitAct and isLaunchAct.
     */
    public static boolean isStartAct() { return PreferenceUtils.getInt2(MyApplication.getAppContext(), PrefKey.isStartAct.getValue()) == 1; }

    // ---- 名片/金币 ----
    public static void setCoin(int v) { PreferenceUtils.putInt(MyApplication.getAppContext(), PrefKey.coinKey.getValue(), v); }
    public static int getCoin() { return PreferenceUtils.getInt2(MyApplication.getAppContext(), PrefKey.coinKey.getValue()); }
    /**
     * The saved flag drives the two card methods at the end of the class, which decide whether to
     * raise the show-card or ask-update flag.
     */
    public static void setCardSaved(boolean v) { PreferenceUtils.putBoolean(MyApplication.getAppContext(), PrefKey.cardSaved.getValue(), v); }
    public static boolean isCardSaved() { return PreferenceUtils.getBoolean2(MyApplication.getAppContext(), PrefKey.cardSaved.getValue()); }
    public static void setNeedAskUpdateCard(boolean v) { PreferenceUtils.putBoolean(MyApplication.getAppContext(), PrefKey.needAskUpdateCard.getValue(), v); }
    public static boolean isNeedAskUpdateCard() { return PreferenceUtils.getBoolean2(MyApplication.getAppContext(), PrefKey.needAskUpdateCard.getValue()); }
    public static void setNeedShowSaveCard(boolean v) { PreferenceUtils.putBoolean(MyApplication.getAppContext(), PrefKey.needShowSaveCard.getValue(), v); }
    public static boolean isNeedShowSaveCard() { return PreferenceUtils.getBoolean2(MyApplication.getAppContext(), PrefKey.needShowSaveCard.getValue()); }

    // ---- 视频引导 ----
    public static void setVodDrawerGuideShown(boolean v) { PreferenceUtils.putBoolean(MyApplication.getAppContext(), PrefKey.vodDrawerGuideShown.getValue(), v); }
    public static boolean isVodDrawerGuideShown() { return PreferenceUtils.getBoolean2(MyApplication.getAppContext(), PrefKey.vodDrawerGuideShown.getValue()); }

    public static void setDefaultPassword(String v) { PreferenceUtils.putString(MyApplication.getAppContext(), PrefKey.defaultPasswordKey.getValue(), v); }
    /**
     * Kept under defaultPasswordKey, apart from the value handled by setPassword and getPassword.
     */
    public static String getDefaultPassword() { return PreferenceUtils.getString2(MyApplication.getAppContext(), PrefKey.defaultPasswordKey.getValue()); }

    // ---- 名片逻辑 ----
    /** 名片未保存则标记需要弹出保存名片 */
    public static void showSaveCardIfUnsaved() {
        // This only ever raises the flag: when the card is already saved, needShowSaveCard is left
        // as it was rather than cleared.
        if (!isCardSaved()) setNeedShowSaveCard(true);
    }

    /** 未保存则标记弹出保存；已保存且要求时标记询问更新名片 */
    public static void checkCardState(boolean alwaysAskUpdateCard) {
        // At most one flag is raised per call, and an unsaved card ignores the argument; for
        // example, checkCardState(true) with no saved card still only sets the show flag.
        if (!isCardSaved()) {
            setNeedShowSaveCard(true);
        } else if (alwaysAskUpdateCard) {
            // Reached only when the card is saved and the caller passes true. With false nothing
            // is written, and neither branch ever clears a flag.
            setNeedAskUpdateCard(true);
        }
    }
}
