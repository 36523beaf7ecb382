/*
 * Collects preview options as extras on one Intent, under the keys GPreviewActivity reads, and
 * starts that screen from the given activity. Each setter returns the builder, so calls chain.
 * start() falls back to GPreviewActivity itself when no screen was chosen with to().
 */
package com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

/**
 * Starts a GPreviewActivity screen over a list of images:
 * from(activity).to(screen).setData(list).setCurrentIndex(i)...start().
 */
public class GPreviewBuilder {
    private final Activity activity;
    private final Intent intent = new Intent();

    public enum IndicatorType {
        Dot, Number
    }

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder to(Class<? extends GPreviewActivity> screen) {
        // Only subclasses of GPreviewActivity are accepted, so the started screen reads the same
        // keys.
        intent.setClass(activity, screen);
        return this;
    }

    public GPreviewBuilder setData(ArrayList<? extends IThumbViewInfo> data) {
        // The list travels as Parcelables inside the Intent, which is why IThumbViewInfo extends
        // Parcelable.
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_DATA, data);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.KEY_INDEX, index);
        return this;
    }

    /**
     * A single tap on a picture closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean fullscreen) {
        intent.putExtra(GPreviewActivity.KEY_FULLSCREEN, fullscreen);
        return this;
    }

    /**
     * Marks pictures of a listing; the preview screen can read it as GPreviewActivity.KEY_LOU_FENG.
     */
    public GPreviewBuilder setLouFeng(boolean louFeng) {
        intent.putExtra(GPreviewActivity.KEY_LOU_FENG, louFeng);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        // Stored as the enum name; GPreviewActivity compares it with Dot.name().
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        // Checking the component keeps a screen already chosen with to().
        if (intent.getComponent() == null) intent.setClass(activity, GPreviewActivity.class);
        activity.startActivity(intent);
    }
}
