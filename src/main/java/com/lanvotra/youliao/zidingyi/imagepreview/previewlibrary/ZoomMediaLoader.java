package com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary;

import android.widget.ImageView;

/**
 * Holds the image loader that preview pages load their pictures with; set once at start.
 */
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private Loader loader;

    public interface Loader {
        void displayImage(ImageView imageView, String url);
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(Loader loader) {
        this.loader = loader;
    }

    public Loader getLoader() {
        return loader;
    }
}
