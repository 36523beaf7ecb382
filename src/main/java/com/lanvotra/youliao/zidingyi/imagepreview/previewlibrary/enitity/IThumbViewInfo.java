package com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/**
 * One image of a preview: its URL, the on-screen bounds of its thumbnail and an optional video URL.
 */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
