/*
 * Plugs Glide into the preview's loader interface: each call loads the URL into the image view,
 * with the request bound to that view.
 */
package com.lanvotra.youliao.zidingyi.imagepreview;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.ZoomMediaLoader;

/**
 * Loads preview pictures with Glide.
 */
public class PhotoImageLoader implements ZoomMediaLoader.Loader {

    @Override
    public void displayImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
