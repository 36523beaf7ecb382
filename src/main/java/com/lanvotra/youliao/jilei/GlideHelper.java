/*
 * Returns Glide request managers from Glide.with, so a load ends with the lifetime of the context,
 * view or activity passed in.
 */
package com.lanvotra.youliao.jilei;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide request managers bound to the lifecycle of what shows the image.
 */
public class GlideHelper {

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withView(View view) {
        return Glide.with(view);
    }

    /**
     * Does the same as withView.
     */
    public static RequestManager getGlideForView(View view) {
        return Glide.with(view);
    }

    public static RequestManager getGlideForActivity(Activity activity) {
        return Glide.with(activity);
    }
}
