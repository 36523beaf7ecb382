// Stands in for the renamed copy of DKVideoPlayer's PlayerUtils; hands on to dkplayer-java 3.3.7.
package utils;

import android.app.Activity;
import android.content.Context;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * 毫秒转成播放时间文本
     */
    public static String formatTime(int timeMs) {
        return xyz.doikki.videoplayer.util.PlayerUtils.stringForTime(timeMs);
    }

    public static Activity getActivity(Context context) {
        return xyz.doikki.videoplayer.util.PlayerUtils.scanForActivity(context);
    }
}
