package com.lanvotra.youliao.jilei;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options type of the app's generated-style Glide API ({@link GlideRequests} stores its options as this type).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
