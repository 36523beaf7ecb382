/*
 * Replaces Glide's RequestManager so that the builders it hands out are GlideRequest and the
 * options it stores are GlideOptions. Only as constructs a builder directly. The asBitmap,
 * asDrawable, asFile, asGif, load and download overrides call the superclass, which gets its
 * builders through as, so their casts hold. setRequestOptions is where incoming option objects are
 * converted. The remaining overrides narrow the return type so that chained calls keep
 * GlideRequests.
 */
package com.lanvotra.youliao.jilei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * {@link com.bumptech.glide.RequestManager} that creates {@link GlideRequest} builders and
 * wraps any request options it is given in {@link GlideOptions}.
 */
@SuppressWarnings("deprecation")
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
    @CheckResult
    @Override
  public <T> GlideRequest<T> as(@NonNull Class<T> resourceClass) {
    // glide and context are fields inherited from RequestManager; each call returns a new builder
    // that is independent of the others.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    // The superclass calls as(Bitmap.class) and adds bitmap decode options, so the object here is
    // a GlideRequest built by as.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<GifDrawable> asGif() {
    // Only GIF data decodes under this request, and other formats fail to load.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @NonNull
    @Override
    public synchronized GlideRequests clearOnStop() {
    // Requests are then cleared rather than just paused when the lifecycle stops; returns this
    // manager for chaining.
    return (GlideRequests) super.clearOnStop();
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // Every load overload goes through asDrawable, so the result is typed Drawable whatever the
    // model type.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
    @CheckResult
    @Deprecated
  @Override
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
    @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

    @NonNull
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        // Reached when the model's static type is Object, even if the value is a String or Uri.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  public void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      // Already the expected type, so it is stored as given.
      super.setRequestOptions(toSet);
    } else {
      // Otherwise the values of toSet are applied onto a new GlideOptions, and the caller's object
      // is not modified.
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }

  @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions toSet) {
    // Replaces the defaults; the superclass passes them through setRequestOptions above, so they
    // end up as GlideOptions.
    return (GlideRequests) super.setDefaultRequestOptions(toSet);
  }

  @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // Merges into the existing defaults instead of replacing them; for example, adding a
    // placeholder keeps an earlier disk cache choice.
    return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @Override
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> requestListener) {
    // The listener is added to each request this manager builds from then on.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Equivalent to downloadOnly().load(model): fetches the source into the disk cache and yields
    // it as a File without decoding.
    return (GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }
}
