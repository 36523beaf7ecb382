/*
 * Wraps Glide's RequestBuilder so that every option and load call in a chain keeps the
 * GlideRequest type instead of falling back to RequestBuilder. Each override calls the superclass
 * method and casts the result. The cast holds because the superclass hands back either this
 * builder or a copy made by clone, and clone keeps the runtime class. GlideRequests creates
 * instances through its as method, so builders from it start as GlideRequest and stay so. The
 * class adds no fields of its own.
 */
package com.lanvotra.youliao.jilei;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * {@link com.bumptech.glide.RequestBuilder} that returns its own type from every chained call.
 */
@SuppressWarnings("unused")
public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
  /**
   * GlideRequests.as uses this to start a fresh builder whose final resource type is
   * transcodeClass.
   */
  public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<T> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Starts a builder for a new resource type from the settings of other; getDownloadOnlyRequest
   * uses this to turn the current request into a File request.
   */
  public GlideRequest(@NonNull Class<T> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  @Override
  @NonNull
  public GlideRequest<File> getDownloadOnlyRequest() {
    // Copies this request's model and settings into a File-typed builder, then layers the
    // library's download-only options on top, so the source is fetched to the disk cache rather
    // than decoded for display.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> frame(long frameTimeMicros) {
    // frameTimeMicros is in microseconds; for example, 2000000 picks the video frame at two
    // seconds.
    return (GlideRequest<T>) super.frame(frameTimeMicros);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> listener(@Nullable RequestListener<T> listener) {
    // Replaces any listeners set earlier with this one, unlike addListener, which appends; passing
    // null leaves no listeners.
    return (GlideRequest<T>) super.listener(listener);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<T>) super.load(bitmap);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@Nullable Drawable drawable) {
    return (GlideRequest<T>) super.load(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@Nullable Uri uri) {
    return (GlideRequest<T>) super.load(uri);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@Nullable File file) {
    return (GlideRequest<T>) super.load(file);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<T>) super.load(resourceId);
  }

  @Override
  @CheckResult
  @Deprecated
  @NonNull
  public GlideRequest<T> load(@Nullable URL url) {
    return (GlideRequest<T>) super.load(url);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> load(@Nullable byte[] model) {
    return (GlideRequest<T>) super.load(model);
  }

  @NonNull
    @Override
    public GlideRequest<T> load(@Nullable Object model) {
        // Catch-all model overload: Java picks an overload by static type, so a String held in an
        // Object variable lands here, not in load(String).
        return (GlideRequest<T>) super.load(model);
    }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<T> load(@Nullable String string) {
    return (GlideRequest<T>) super.load(string);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> lock() {
    // After lock, further option changes on this builder throw unless autoClone is on; clone gives
    // back an unlocked copy.
    return (GlideRequest<T>) super.lock();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    return (GlideRequest<T>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> optionalCenterCrop() {
    // The optional forms apply the crop only when a transformation exists for the decoded resource
    // type, and skip it instead of failing when none does.
    return (GlideRequest<T>) super.optionalCenterCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> optionalCenterInside() {
    return (GlideRequest<T>) super.optionalCenterInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> optionalCircleCrop() {
    return (GlideRequest<T>) super.optionalCircleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> optionalFitCenter() {
    return (GlideRequest<T>) super.optionalFitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> optionalTransform(@NonNull Transformation<android.graphics.Bitmap> transformation) {
    return (GlideRequest<T>) super.optionalTransform(transformation);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideRequest<T> optionalTransform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<T>) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> override(int size) {
    // Same as override(size, size); for example, 200 asks for a 200 by 200 target.
    return (GlideRequest<T>) super.override(size);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> override(int width, int height) {
    return (GlideRequest<T>) super.override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<T>) super.placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> placeholder(@Nullable Drawable drawable) {
    return (GlideRequest<T>) super.placeholder(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> priority(@NonNull Priority priority) {
    return (GlideRequest<T>) super.priority(priority);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> GlideRequest<T> set(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideRequest<T>) super.set(option, y);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> addListener(@Nullable RequestListener<T> requestListener) {
    // Appends to the listeners already on this builder, so several can be notified for one
    // request.
    return (GlideRequest<T>) super.addListener(requestListener);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> signature(@NonNull Key signature) {
    return (GlideRequest<T>) super.signature(signature);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    // Merges requestOptions into this builder; values set there overwrite the matching values set
    // earlier in the chain.
    return (GlideRequest<T>) super.apply(requestOptions);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // Scales the target size; for example, 0.5 with an 800 by 600 target asks for 400 by 300.
    return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> skipMemoryCache(boolean skip) {
    return (GlideRequest<T>) super.skipMemoryCache(skip);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> autoClone() {
    // From here on, each option call works on a clone and returns it, so a shared base builder is
    // not changed by the chains built from it.
    return (GlideRequest<T>) super.autoClone();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> theme(@Nullable Resources.Theme theme) {
    return (GlideRequest<T>) super.theme(theme);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> thumbnail(@FloatRange(from = 0.0f, to = 1.0f) float sizeMultiplier) {
    // Loads the same model at this fraction of the target size as a quick preview, shown until the
    // full result arrives.
    return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> centerCrop() {
    return (GlideRequest<T>) super.centerCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> thumbnail(@Nullable RequestBuilder<T> thumbnailRequest) {
    // Runs thumbnailRequest alongside the main load and shows its result until the main one
    // completes.
    return (GlideRequest<T>) super.thumbnail(thumbnailRequest);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> centerInside() {
    return (GlideRequest<T>) super.centerInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> thumbnail(@Nullable List<RequestBuilder<T>> thumbnails) {
    return (GlideRequest<T>) super.thumbnail(thumbnails);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> circleCrop() {
    return (GlideRequest<T>) super.circleCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideRequest<T> thumbnail(@Nullable RequestBuilder<T>... thumbnails) {
    return (GlideRequest<T>) super.thumbnail(thumbnails);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> timeout(int timeout) {
    // Time limit in milliseconds for fetching remote data, stored as a request option.
    return (GlideRequest<T>) super.timeout(timeout);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<T> clone() {
    // Copies the builder and leaves the copy unlocked; the cast holds because cloning keeps the
    // runtime class.
    return (GlideRequest<T>) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<T>) super.transform(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> decode(@NonNull Class<?> decodeClass) {
    return (GlideRequest<T>) super.decode(decodeClass);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideRequest<T> transform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<T>) super.transform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<T> disallowHardwareConfig() {
    return (GlideRequest<T>) super.disallowHardwareConfig();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> transform(@NonNull Transformation<Bitmap>... transformation) {
    // Several transformations are applied in the given order as one combined step.
    return (GlideRequest<T>) super.transform(transformation);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<T>) super.diskCacheStrategy(strategy);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<T>) super.transforms(transformations);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<T> dontAnimate() {
    return (GlideRequest<T>) super.dontAnimate();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> transition(@NonNull TransitionOptions<?, ? super T> transitionOptions) {
    return (GlideRequest<T>) super.transition(transitionOptions);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> dontTransform() {
    // Removes transformations set earlier, including any from centerCrop or fitCenter called
    // before it in the chain.
    return (GlideRequest<T>) super.dontTransform();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<T> useAnimationPool(boolean useAnimationPool) {
    return (GlideRequest<T>) super.useAnimationPool(useAnimationPool);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<T> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<T>) super.downsample(strategy);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<T>) super.encodeFormat(format);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> encodeQuality(int quality) {
    // Compression quality, 0 to 100, for bitmaps this request encodes into the cache, used
    // together with encodeFormat.
    return (GlideRequest<T>) super.encodeQuality(quality);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> error(@DrawableRes int resourceId) {
    return (GlideRequest<T>) super.error(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> error(@Nullable Drawable drawable) {
    return (GlideRequest<T>) super.error(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> error(@Nullable RequestBuilder<T> errorBuilder) {
    // Starts errorBuilder as a second request when this one fails, instead of only showing a
    // drawable.
    return (GlideRequest<T>) super.error(errorBuilder);
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> error(@Nullable Object errorBuilder) {
    // Takes a model instead of a builder; the failure request is derived from this request with
    // that model loaded.
    return (GlideRequest<T>) super.error(errorBuilder);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> fallback(@DrawableRes int resourceId) {
    // Shown when the model is null, while error covers a non-null model that fails to load.
    return (GlideRequest<T>) super.fallback(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> fallback(@Nullable Drawable drawable) {
    return (GlideRequest<T>) super.fallback(drawable);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<T> fitCenter() {
    return (GlideRequest<T>) super.fitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public GlideRequest<T> format(@NonNull DecodeFormat format) {
    // Picks the bitmap config for decoding; for example, DecodeFormat.PREFER_RGB_565 uses 2 bytes
    // per pixel against 4 for ARGB_8888.
    return (GlideRequest<T>) super.format(format);
  }
}
