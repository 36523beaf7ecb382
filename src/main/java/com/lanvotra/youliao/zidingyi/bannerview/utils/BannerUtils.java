/*
 * Static helpers for the banner view: logging at error level that only happens while the shared
 * static debug flag is on, dp-to-pixel conversion, and mapping adapter positions to list indices.
 */
package com.lanvotra.youliao.zidingyi.bannerview.utils;

import android.content.res.Resources;
import android.util.Log;

/**
 * <pre>
 * desc   : 工具类
 */
public class BannerUtils {

  private static boolean debugMode = false;

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static void setDebugMode(boolean debug) {
    debugMode = debug;
  }

  public static void log(String msg) {
    if (isDebugMode()) {
      Log.e("BannerView", msg);
    }
  }

  public static void log(String tag, String msg) {
    if (isDebugMode()) {
      Log.e(tag, msg);
    }
  }

  public static int dp2px(float dpValue) {
    final float scale = Resources.getSystem().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  public static int getRealPosition(boolean isInfinite, int position, int listSize) {
    int realPosition = isInfinite ? position - 1 : position;
    // Infinite mode shifts the position down by one, and adding listSize before the modulo keeps
    // the result non-negative: position 0 with 5 items gives (-1 + 5) % 5 = 4.
    return (realPosition + listSize) % listSize;
  }
}
