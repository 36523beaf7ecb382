package com.lanvotra.youliao.gonggong.utils;

import android.text.TextUtils;

/**
 * Number parsing with a fallback, and the count of short-video trial plays used since the app
 * started: what the allowance of the short-video list replies leaves is the allowance less the
 * plays counted. (Other kinds are counted by the server, per info request.)
 */
public class NumberUtils {
    private static int usedTrials;

    public static int parseIntOrDefault(String s, int def) {
        if (TextUtils.isEmpty(s)) return def;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s, int def) {
        if (TextUtils.isEmpty(s)) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Plays left of the allowance: 0 or less means none.
     */
    public static synchronized int getRemainingCount(int allowance) {
        return allowance - usedTrials;
    }

    /**
     * Plays left after the one about to start: below 0 means none.
     */
    public static int remainingTries(int allowance) {
        return getRemainingCount(allowance) - 1;
    }

    /**
     * Counts one started trial play.
     */
    public static synchronized void recordView() {
        usedTrials++;
    }

    public static void markPlayed() { recordView(); }
}
