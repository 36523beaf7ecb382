/*
 * Static helpers that load remote images through Glide into plain ImageViews and Fresco
 * SimpleDraweeViews, choosing the decode format, cache strategy, target size and shape for each
 * call. Most loaders first drop a null view or an empty URL. Many then send the URL to a WebP, GIF
 * or still-image branch using the text tests in isWebpUrl and isGifUrl. Each branch builds
 * RequestOptions, often sized from the view's measured size, and attaches a RequestListener that
 * starts any Animatable result. Shapes come either from a Glide transformation on the bitmap or
 * from clipToRoundedOutline on the view. The drawee loaders relay Glide callbacks to a Fresco
 * ControllerListener, and loadImageInGroup resizes the container and the image to the loaded
 * image's aspect ratio through fitImageLayout.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.lanvotra.youliao.R;
import com.lanvotra.youliao.jilei.GlideHelper;

import java.util.Locale;

/**
 * 图片加载工具类
 * 基于Glide
 */
public class ImageLoader {

	/**
	 * 加载完成回调接口
	 */
	public interface LoadListener {
		/**
		 * Called by preloadImage on each way a preload can end: it finishes, it fails, it cannot
		 * start because the context or URL is missing, or it throws while being set up.
		 */
		void onLoadDone();
	}

	/**
	 * 判断 URL 是否为 GIF 图像，支持查询参数（如 .gif?）等场景。
	 */
	public static boolean isGifUrl(String url) {
		// A null or empty URL is not a GIF, so callers fall through to their still-image branch.
		if (TextUtils.isEmpty(url)) return false;

		// Lowercasing with Locale.US keeps case folding the same whatever the device locale, so
		// "IMG.GIF" matches ".gif". The match can be anywhere in the string, so "a.gif?x=1" and
		// "load?format=gif" both return true.
		String lowerCaseUrl = url.toLowerCase(Locale.US);
		return lowerCaseUrl.contains(".gif")
				|| lowerCaseUrl.contains("format=gif")
				|| lowerCaseUrl.contains("type=gif");
	}

	/**
	 * 判断 URL 是否为 WEBP 图像
	 */
	public static boolean isWebpUrl(String url) {
		// Callers that test both formats check WebP first, so a URL that contains both ".webp" and
		// ".gif" takes the WebP path.
		if (TextUtils.isEmpty(url)) return false;

		String lowerCaseUrl = url.toLowerCase(Locale.US);
		return lowerCaseUrl.contains(".webp")
				|| lowerCaseUrl.contains("format=webp")
				|| lowerCaseUrl.contains("type=webp");
	}

	/**
	 * 根据View的实际尺寸构建Glide请求选项
	 * 用于Glide加载图片时的resize优化
	 */
	public static RequestOptions overrideWithViewSize(RequestOptions options, ImageView view) {
		// Width and height are 0 before the view has been laid out, and an unmeasured view then
		// leaves the options unchanged.
		int targetWidth = view.getWidth();
		int targetHeight = view.getHeight();

		// A 300x200 view yields override(300, 200); a 300x0 view adds no override.
		if (targetWidth > 0 && targetHeight > 0) {
			return options.override(targetWidth, targetHeight);

		}

		return options;
	}

	/**
	 * GIF / WebP 图片动画开始
	 */
	public static void startAnimation(Drawable drawable) {
		// Drawables that are not Animatable, such as a plain bitmap drawable, are ignored, so
		// every listener can pass any result here.
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	/**
	 * Fresco keeps the corner radius in the hierarchy's rounding params; the first corner's is used.
	 */
	private static int cornerRadius(SimpleDraweeView view) {
		// A hierarchy with no rounding params, or params with no radii array, reads as radius 0.
		// Otherwise the first radius is truncated to int, so 12.7f becomes 12.
		RoundingParams rp = view.getHierarchy().getRoundingParams();
		return rp == null || rp.getCornersRadii() == null ? 0 : (int) rp.getCornersRadii()[0];
	}

	/**
	 * Fresco's view keeps no placeholder resource id, so every view reads as having none of its own.
	 */
	private static int placeholderResId(SimpleDraweeView view) {
		// Because this returns 0, every build*Options method below falls back to
		// R.drawable.default_loading_image.
		return 0;
	}

	/**
	 * The size of a decoded image as Fresco's listeners receive it.
	 */
	private static ImageInfo imageInfo(final int width, final int height) {
		// The anonymous ImageInfo reports the given size, full quality and an empty extras map.
		// The drawee listeners pass the drawable's intrinsic size, which is 0 when the resource is
		// null.
		return new ImageInfo() {
			public int getWidth() { return width; }
			public int getHeight() { return height; }
			public QualityInfo getQualityInfo() { return ImmutableQualityInfo.FULL_QUALITY; }
			public java.util.Map<String, Object> getExtras() { return java.util.Collections.emptyMap(); }
		};
	}

	/**
	 * Only a SimpleDraweeView carries a radius here. Any other ImageView gets 0, which
	 * loadImageScaled treats as no rounding unless cornerPixels is positive.
	 */
	public static int getCornerRadius(ImageView view) {
		if (view instanceof SimpleDraweeView)
			return cornerRadius((SimpleDraweeView) view);

		return 0;
	}

	/**
	 * 宽和高均 > 0 或者 == Target.SIZE_ORIGINAL
	 */
	public static boolean hasPositiveSize(int width, int height) {
		// Target.SIZE_ORIGINAL counts as valid so that callers can ask for original dimensions
		// through override. A 0 or other negative value on either axis fails: (300, 0) returns
		// false and (SIZE_ORIGINAL, SIZE_ORIGINAL) returns true.
		return (width > 0 || width == Target.SIZE_ORIGINAL) &&
				(height > 0 || height == Target.SIZE_ORIGINAL);
	}

	/**
	 * 图片切割圆角或圆形
	 */
	public static void clipToRoundedOutline(@Nullable ImageView imageView, int cornerRadius, boolean isCircle) {
		// For a null view, or for a non-circle with a radius of 0 or less, nothing changes and any
		// outline provider set earlier stays in place. A circle ignores cornerRadius.
		if (imageView == null || (!isCircle && cornerRadius <= 0)) return;

		// Clipping to the outline shapes whatever drawable the view shows, independent of the
		// Glide request that filled it.
		imageView.setClipToOutline(true);
		imageView.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The outline is rebuilt from the current size each time the view asks for it, so
				// the shape follows later layout changes. A view not yet laid out gets an empty
				// outline.
				int width = view.getWidth();
				int height = view.getHeight();
				if (width <= 0 || height <= 0) return;


				if (isCircle) {
					// An oval over a non-square view is an ellipse rather than a circle.
					outline.setOval(0, 0, width, height);

				} else {
					outline.setRoundRect(0, 0, width, height, cornerRadius);
				}
			}
		});
	}

	/**
	 * 适配图片尺寸
	 */
	public static void fitImage(View container, ImageView imageView, Drawable resource, int screenWidth, int rowSpacing) {
		// The loadImageInGroup listeners call this with the row spacing already converted through
		// dp2px.
		fitImageLayout(container, imageView, resource, screenWidth, rowSpacing);
	}

	/**
	 * 恢复 GIF / WebP 图像动画显示状态
	 */
	public static void startIfAnimatable(Drawable resource) {
		// Goes through startAnimation, so drawables that are not Animatable are ignored.
		startAnimation(resource);
	}

	/**
	 * 加载多图时需要对图片对象的尺寸进行适配处理
	 */
	public static void fitImageLayout(@NonNull View itemView, ImageView imageView, @NonNull Drawable resource, final int containerWidth, int otherIconHeight) {
		// The intrinsic size belongs to the decoded drawable, so it reflects any override or
		// downsampling on the request rather than the source file.
		int intrinsicWidth = resource.getIntrinsicWidth();
		int intrinsicHeight = resource.getIntrinsicHeight();

		// A drawable with no intrinsic size reports -1 (a colour drawable, for example) and leaves
		// both layouts untouched.
		if (intrinsicWidth <= 0 || intrinsicHeight <= 0) return;

		final int finalWidth = containerWidth;
		// The height keeps the image's aspect ratio at the full container width. The long multiply
		// avoids int overflow before the divide. Example: an 800x600 image in a 1080 px container
		// gives 600 * 1080 / 800 = 810.
		final int finalHeight = (int) ((long) intrinsicHeight * finalWidth / intrinsicWidth);

		// The container takes MATCH_PARENT width and a height equal to the image height plus
		// otherIconHeight, e.g. 810 + 24 = 834 px.
		ViewGroup.LayoutParams groupParams = itemView.getLayoutParams();
		if (groupParams != null) {
			groupParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			groupParams.height = finalHeight + otherIconHeight;
			itemView.setLayoutParams(groupParams);
		}

		// Only a LinearLayout container is told to centre its children horizontally. Other
		// containers rely on the image's own layout params below.
		if (itemView instanceof LinearLayout) {
			((LinearLayout) itemView).setGravity(Gravity.CENTER_HORIZONTAL);
		}

		// Gravity or a centring rule is set to match the parent's LayoutParams type.
		// setLayoutParams runs in every branch so the new size triggers a relayout.
		ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
		if (imageParams != null) {
			imageParams.width = finalWidth;
			imageParams.height = finalHeight;
			if (imageParams instanceof LinearLayout.LayoutParams) {
				((LinearLayout.LayoutParams) imageParams).gravity = Gravity.CENTER_HORIZONTAL;
				imageView.setLayoutParams(imageParams);

			} else if (imageParams instanceof FrameLayout.LayoutParams) {
				((FrameLayout.LayoutParams) imageParams).gravity = Gravity.CENTER;
				imageView.setLayoutParams(imageParams);

			} else if (imageParams instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) imageParams).addRule(RelativeLayout.CENTER_HORIZONTAL);
				imageView.setLayoutParams(imageParams);

			} else {
				imageView.setLayoutParams(imageParams);
			}
		}
	}

	/**
	 * 构建Glide请求选项
	 */
	public static RequestOptions buildDefaultDraweeOptions(final SimpleDraweeView imageView) {
		// placeholderResId returns 0, so the placeholder and the error image are both
		// default_loading_image.
		final int placeholderId = placeholderResId(imageView) != 0 ?
				placeholderResId(imageView) :
				R.drawable.default_loading_image;

		// AUTOMATIC lets Glide choose the disk cache strategy for each source, and ARGB_8888 keeps
		// alpha and full colour depth. No size is set here, so the caller's override decides it.
		return new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeholderId)
				.error(placeholderId)
				.format(DecodeFormat.PREFER_ARGB_8888);

	}

	/**
	 * 构建原始尺寸的Glide请求选项
	 */
	public static RequestOptions buildFixedSizeOptions(final SimpleDraweeView imageView) {
		// Adds override(SIZE_ORIGINAL, SIZE_ORIGINAL) to the default options, so the source
		// decodes at its own dimensions. loadGifDraweeImage uses these options.
		final int placeholderId = placeholderResId(imageView) != 0 ?
				placeholderResId(imageView) :
				R.drawable.default_loading_image;

		return new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeholderId)
				.error(placeholderId)
				.format(DecodeFormat.PREFER_ARGB_8888)
				.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
	}

	/**
	 * 构建优化后的Glide请求选项 RGB_565
	 */
	public static RequestOptions buildRgbDownsampleOptions(final SimpleDraweeView imageView) {
		final int placeholderId = placeholderResId(imageView) != 0 ?
				placeholderResId(imageView) :
				R.drawable.default_loading_image;

		// PREFER_RGB_565 asks for the two-byte pixel format, and AT_MOST downsampling keeps the
		// decoded image at most the requested size. loadDraweeUrl uses these options for non-WebP,
		// non-GIF URLs when isRgb8888 is false.
		return new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeholderId)
				.error(placeholderId)
				.format(DecodeFormat.PREFER_RGB_565)
				.downsample(DownsampleStrategy.AT_MOST);
	}

	/**
	 * 构建优化后的Glide请求选项
	 */
	public static RequestOptions buildArgbOptions(final SimpleDraweeView imageView) {
		final int placeholderId = placeholderResId(imageView) != 0 ?
				placeholderResId(imageView) :
				R.drawable.default_loading_image;

		// Builds the same chain as buildDefaultDraweeOptions. loadWebpDraweeImage picks these
		// options when isRgb8888 is false.
		return new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.placeholder(placeholderId)
				.error(placeholderId)
				.format(DecodeFormat.PREFER_ARGB_8888);
	}

	/**
	 * 使用Glide向SimpleDraweeView加载图片
	 *
	 * @param imageView  Fresco的ImageView
	 * @param imageUrl   图片URL
	 * @param controllerListener  加载监听器
	 */
	public static void loadDraweeImage(SimpleDraweeView imageView, String imageUrl, final ControllerListener controllerListener) {
		try {
			// A null view or an empty URL returns without touching the view or calling the
			// listener.
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			// 使用FIT_XY填充
			imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

			// SIZE_ORIGINAL on both axes passes hasPositiveSize, so a still image decodes at full
			// size in ARGB_8888 and FIT_XY stretches it to the view.
			loadDraweeUrl(imageView, imageUrl, Priority.NORMAL, controllerListener, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, true);

		} catch (Exception e) {
			// Exceptions thrown while setting up the request are printed and swallowed. The
			// controller listener gets no failure callback for them.
			e.printStackTrace();
		}
	}

	/**
	 * 以CENTER_CROP、高优先级向SimpleDraweeView加载图片
	 */
	public static void loadCenterCropDraweeImage(SimpleDraweeView imageView, String imageUrl) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

			// With 0x0 and isRgb8888 false, loadDraweeUrl reads the view's measured size for still
			// images. HIGH is the priority hint Glide uses to order pending requests.
			loadDraweeUrl(imageView, imageUrl, Priority.HIGH, null, 0, 0, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以FIT_XY、低优先级向SimpleDraweeView加载图片
	 */
	public static void loadLowPriorityDraweeImage(SimpleDraweeView imageView, String imageUrl) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

			// Sized like loadCenterCropDraweeImage, but at LOW priority and with FIT_XY scaling.
			loadDraweeUrl(imageView, imageUrl, Priority.LOW, null, 0, 0, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadDraweeUrl(final SimpleDraweeView imageView, final String imageUrl, final Priority priority,
									   final ControllerListener controllerListener, int width, int height, final boolean isRgb8888) {
		// WebP is checked before GIF. Both branches return, so the still-image path below handles
		// only other URLs.
		if (isWebpUrl(imageUrl)) {
			loadWebpDraweeImage(imageView, imageUrl, priority, controllerListener, width, height, isRgb8888);
			return;
		}

		if (isGifUrl(imageUrl)) {
			// The GIF branch decodes at original size regardless of width, height and isRgb8888.
			loadGifDraweeImage(imageView, imageUrl, priority, controllerListener);
			return;
		}

		// 构建请求选项
		RequestOptions options = isRgb8888 ? buildDefaultDraweeOptions(imageView) : buildRgbDownsampleOptions(imageView);

		// The view's measured size is read only on the RGB_565 path and only when neither axis has
		// a size. Example: the caller passes 0x0 and the view is 300x200, so override(300, 200)
		// follows. If the view is still 0x0, no override is added.
		if (!isRgb8888 && width <= 0 && height <= 0) {
			// 根据ImageView的实际尺寸优化加载
			width = imageView.getWidth();
			height = imageView.getHeight();
		}

		// 根据View的实际尺寸进行resize，提升显示性能
		if (hasPositiveSize(width, height)) {
			// SIZE_ORIGINAL from loadDraweeImage also passes here and becomes
			// override(SIZE_ORIGINAL, SIZE_ORIGINAL).
			options = options.override(width, height);
		}

		if (controllerListener != null) {
			// onSubmit fires before the request starts, with a null caller context, so the
			// listener sees the submit before any failure or final-image callback.
			controllerListener.onSubmit(imageUrl, null);
		}

		GlideHelper.withView(imageView)
				.load(imageUrl)
				.priority(priority)
				.apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						if (controllerListener != null) {
							// Glide may pass a null exception. A new RuntimeException is passed in
							// that case so the Throwable argument is never null.
							controllerListener.onFailure(imageUrl, e == null ? new RuntimeException("Glide load failed") : e);
						}
						// Returning false lets Glide go on and show the error drawable in the
						// view.
						return false;
					}

					@Override
					public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
						// GIF 图像动画开始
						startAnimation(resource);
						// The first call starts the drawable Glide delivered. The posted call runs
						// after into() has set the view's drawable and starts whatever drawable
						// the view holds at that time.
						imageView.post(() -> startAnimation((imageView.getDrawable())));

						if (controllerListener != null) {
							// The listener gets the drawable's intrinsic size after any override
							// or downsampling, not necessarily the size of the source file.
							int originalWidth = resource == null ? 0 : resource.getIntrinsicWidth();
							int originalHeight = resource == null ? 0 : resource.getIntrinsicHeight();

							Animatable animatable = null;
							if (resource instanceof Animatable) {
								animatable = (Animatable)resource;
							}

							// An Animatable result is handed over so the listener can control
							// playback; a still image gives null.
							controllerListener.onFinalImageSet(imageUrl, imageInfo(originalWidth, originalHeight), animatable);
						}
						return false;
					}
				})
				.into(imageView);
	}

	/**
	 * 加载GIF图片
	 *
	 * @param imageView  Fresco的ImageView
	 * @param imageUrl   图片URL
	 * @param controllerListener  加载监听器
	 */
	public static void loadGifDraweeImage(final SimpleDraweeView imageView, final String imageUrl, final Priority priority, final ControllerListener controllerListener) {
		// The GIF decodes at its own dimensions whatever the view's size, with the default
		// placeholder and error image.
		final RequestOptions options = buildFixedSizeOptions(imageView);

		if (controllerListener != null) {
			// The callback order matches loadDraweeUrl: submit first, then either a failure or a
			// final image.
			controllerListener.onSubmit(imageUrl, null);
		}

		GlideHelper.withView(imageView)
				.load(imageUrl)
				.priority(priority)
				.apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						if (controllerListener != null) {
							controllerListener.onFailure(imageUrl, e == null ? new RuntimeException("Glide gif load failed") : e);
						}
						return false;
					}

					@Override
					public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
						// GIF 图像动画开始
						startAnimation(resource);
						imageView.post(() -> startAnimation((imageView.getDrawable())));

						if (controllerListener != null) {
							int originalWidth = resource == null ? 0 : resource.getIntrinsicWidth();
							int originalHeight = resource == null ? 0 : resource.getIntrinsicHeight();

							Animatable animatable = null;
							if (resource instanceof Animatable) {
								animatable = (Animatable)resource;
							}

							controllerListener.onFinalImageSet(imageUrl, imageInfo(originalWidth, originalHeight), animatable);
						}
						return false;
					}
				})
				.into(imageView);
	}

	/**
	 * 加载WEBP图片
	 * 宽高均小于等于0且非原始尺寸模式时根据View的实际尺寸进行resize
	 *
	 * @param imageView  Fresco的ImageView
	 * @param imageUrl   图片URL
	 * @param controllerListener  加载监听器
	 */
	public static void loadWebpDraweeImage(final SimpleDraweeView imageView, final String imageUrl, final Priority priority,
											 final ControllerListener controllerListener, int width, int height, final boolean isRgb8888) {
		// 构建请求选项
		RequestOptions options = isRgb8888 ? buildDefaultDraweeOptions(imageView) : buildArgbOptions(imageView);

		// On the non-8888 path with no size, the view's measured size is used, as in
		// loadDraweeUrl. Unlike that path, the request still decodes as ARGB_8888, because
		// buildArgbOptions adds neither RGB_565 nor downsampling.
		if (!isRgb8888 && width <= 0 && height <= 0) {
			// 根据ImageView的实际尺寸优化加载
			width = imageView.getWidth();
			height = imageView.getHeight();
		}

		// 根据View的实际尺寸进行resize，提升显示性能
		if (hasPositiveSize(width, height)) {
			options = options.override(width, height);
		}

		if (controllerListener != null) {
			controllerListener.onSubmit(imageUrl, null);
		}

		GlideHelper.withView(imageView)
				.load(imageUrl)
				.priority(priority)
				.apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						if (controllerListener != null) {
							controllerListener.onFailure(imageUrl, e == null ? new RuntimeException("Glide webp load failed") : e);
						}
						return false;
					}

					@Override
					public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
						// WEBP 图像动画开始
						startAnimation(resource);
						imageView.post(() -> startAnimation((imageView.getDrawable())));

						if (controllerListener != null) {
							int originalWidth = resource == null ? 0 : resource.getIntrinsicWidth();
							int originalHeight = resource == null ? 0 : resource.getIntrinsicHeight();

							Animatable animatable = null;
							if (resource instanceof Animatable) {
								animatable = (Animatable)resource;
							}

							// If the decoded WebP drawable is Animatable, the listener receives
							// it; otherwise it receives null.
							controllerListener.onFinalImageSet(imageUrl, imageInfo(originalWidth, originalHeight), animatable);
						}
						return false;
					}
				})
				.into(imageView);
	}

	/**
	 * 加载带圆角的Gif图片，按原始尺寸解码
	 *
	 * @param imageView      图片View
	 * @param imageUrl       图片URL
	 * @param cornerPixels   圆角半径(dp)
	 */
	public static void loadRoundedGifImage(final ImageView imageView, String imageUrl, int cornerPixels) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			// 圆角切割
			clipToRoundedOutline(imageView, DisplayShareUtils.dp2px(imageView.getContext(), cornerPixels), false);

			// 构建请求选项
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.format(DecodeFormat.PREFER_ARGB_8888)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

			GlideHelper.withContext(imageView.getContext())
					.load(imageUrl)
					.priority(Priority.HIGH)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							// A failure only falls back to the error drawable; nothing is reported
							// to the caller.
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 默认图片加载，使用default_loading_image作为占位图
	public static void loadDefaultImage(final ImageView imageView, String imageUrl) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			// WebP goes through loadImageWithPlaceholder with corner 0 and no circle, and GIF goes
			// through loadRoundedGifImage with corner 0. Only other URLs use the downsampled
			// request below.
			if (isWebpUrl(imageUrl)) {
				loadImageWithPlaceholder(imageView, imageUrl, 0, false, R.drawable.default_loading_image);
				return;
			}

			if (isGifUrl(imageUrl)) {
				loadRoundedGifImage(imageView, imageUrl, 0);
				return;
			}

			// ALL caches both the source and the decoded result. AT_MOST, together with the view's
			// size when the view is measured, keeps the decode no larger than the view.
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.downsample(DownsampleStrategy.AT_MOST);

			options = overrideWithViewSize(options, imageView);

			GlideHelper.withContext(imageView.getContext())
					.load(imageUrl)
					.priority(Priority.HIGH)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载带圆角的图片（圆角单位dp）
	 * View有尺寸时根据View的实际尺寸进行resize
	 */
	public static void loadRoundedImage(final ImageView imageView, String imageUrl, int cornerPixels) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			if (isWebpUrl(imageUrl)) {
				loadImageWithPlaceholder(imageView, imageUrl, cornerPixels, false, R.drawable.default_loading_image);
				return;
			}

			if (isGifUrl(imageUrl)) {
				loadRoundedGifImage(imageView, imageUrl, cornerPixels);
				return;
			}

			// Still images are rounded by a RoundedCorners bitmap transformation, while the WebP
			// and GIF branches above clip the view's outline. The radius is the value
			// DisplayShareUtils.dp2px gives for cornerPixels.
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.downsample(DownsampleStrategy.AT_MOST)
					.transform(new RoundedCorners(DisplayShareUtils.dp2px(imageView.getContext(), cornerPixels)));

			// When the view is measured, the decode is limited to its size and then the corners
			// are rounded.
			options = overrideWithViewSize(options, imageView);

			GlideHelper.withContext(imageView.getContext())
					.load(imageUrl)
					.priority(Priority.HIGH)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							(imageView).post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按可用宽度等比加载图片，并调整容器与图片的布局尺寸
	 *
	 * @param screenWidth     可用宽度，小于等于0时使用屏幕宽度
	 * @param rowSpacing      容器高度额外增加的间距(dp)
	 */
	public static void loadImageInGroup(final View itemView, final ImageView imageView, String imageUrl, int screenWidth, int rowSpacing) {
		// An empty URL is not rejected here. A null or empty URL tests as neither WebP nor GIF and
		// takes the still-image branch.
		if (imageView == null || itemView == null) {
			return;
		}

		final Context context = imageView.getContext();
		if (context == null) {
			return;
		}

		// 可用宽度
		if (screenWidth <= 0) {
			screenWidth = DisplayShareUtils.getScreenWidth(context);
		}

		// The width and row spacing go into final locals so the listeners can capture them. The
		// row spacing is the dp2px value of rowSpacing, which fitImage adds to the container
		// height.
		final int finalViewWidth = screenWidth;
		final int finalRowSpacing = DisplayShareUtils.dp2px(context, rowSpacing);

		// FIT_XY with adjustViewBounds off makes the image fill exactly the size fitImage assigns,
		// so the shown aspect comes from that layout.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setAdjustViewBounds(false);

		RequestOptions glideOptions;

		if (isWebpUrl(imageUrl)) {
			// The WebP branch sets no override, so the decode size follows the view as Glide's
			// target.
			glideOptions = new RequestOptions()
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.format(DecodeFormat.PREFER_ARGB_8888)
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

			GlideHelper.withView(imageView)
					.load(imageUrl)
					.apply(glideOptions)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// In every branch, the layout is fitted to the decoded drawable's
							// intrinsic size before animation starts.
							fitImage(itemView, imageView, resource, finalViewWidth, finalRowSpacing);
							// WEBP 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} else if (isGifUrl(imageUrl)) {
			// GIFs decode at original size and cache only source data, so fitImage sees the GIF's
			// native aspect ratio.
			glideOptions = new RequestOptions()
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.format(DecodeFormat.PREFER_ARGB_8888)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

			GlideHelper.withView(imageView)
					.load(imageUrl)
					.apply(glideOptions)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							fitImage(itemView, imageView, resource, finalViewWidth, finalRowSpacing);
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} else {
			// Still images are limited to finalViewWidth across, while SIZE_ORIGINAL leaves the
			// height free. Example: a 2160x1620 source at a 1080 px width decodes to 1080x810
			// under AT_MOST, and fitImage then lays the image out at 1080x810.
			glideOptions = new RequestOptions()
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.format(DecodeFormat.PREFER_ARGB_8888)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.downsample(DownsampleStrategy.AT_MOST)
					.override(finalViewWidth, Target.SIZE_ORIGINAL);

			GlideHelper.withView(imageView)
					.load(imageUrl)
					.apply(glideOptions)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							fitImage(itemView, imageView, resource, finalViewWidth, finalRowSpacing);
							// 动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);
		}
	}

	/**
	 * 加载图片，圆角单位为dp，FIT_XY显示
	 * View有尺寸时根据View的实际尺寸进行resize
	 */
	public static void loadImage(ImageView imageView, String imageUrl, int cornerPixels) {
		// A zero width and height make loadImageScaled size the request from the measured view.
		loadImageWithSize(imageView, imageUrl, cornerPixels, 0, 0);
	}

	public static void loadImageWithSize(ImageView imageView, String imageUrl, int cornerPixels, int width, int height) {
		// FIT_XY stretches the result to the view's bounds.
		loadImageScaled(imageView, imageUrl, cornerPixels, width, height, ImageView.ScaleType.FIT_XY);
	}

	public static void preloadImage(Context context, String imageUrl, final LoadListener loadListener) {
		// A missing context or URL still calls onLoadDone at once, so callers waiting on the
		// listener carry on.
		if (context == null || TextUtils.isEmpty(imageUrl)) {
			if (loadListener != null) {
				loadListener.onLoadDone();
			}
			return;
		}

		try {
			// preload() fetches into Glide's caches without a view. Success and failure both end
			// in onLoadDone, so the listener cannot tell them apart.
			Glide.with(context)
					.load(imageUrl)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							if (loadListener != null) {
								loadListener.onLoadDone();
							}
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							if (loadListener != null) {
								loadListener.onLoadDone();
							}
							return false;
						}
					})
					.preload();

		} catch (Exception e) {
			e.printStackTrace();
			// An exception during setup also reports completion.
			if (loadListener != null) {
				loadListener.onLoadDone();
			}
		}
	}

	public static void preloadGlideImage(Context context, String url){
		try {
			// Unlike preloadImage, there is no input check and no callback. ALL stores both the
			// source and the decoded result in the disk cache.
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image);

			Glide.with(context)
					.load(url)
					.apply(options)
					.preload();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadCenterCroppedImage(ImageView imageView, String imageUrl, int cornerPixels) {
		// Takes the same path as loadImage but uses CENTER_CROP, which fills the view and crops
		// the overflow instead of stretching.
		loadImageScaled(imageView, imageUrl, cornerPixels, 0, 0, ImageView.ScaleType.CENTER_CROP);
	}

	public static void loadImageScaled(ImageView imageView, String imageUrl, int cornerPixels, int width, int height, ImageView.ScaleType scaleType) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			imageView.setScaleType(scaleType);

			// The radius starts as the drawee hierarchy's own rounding radius, or 0 for other
			// views, and a positive cornerPixels replaces it with its dp2px value. Example: a
			// plain ImageView with cornerPixels 0 gets radius 0 and stays unclipped.
			int radiusPx = getCornerRadius(imageView);
			if (cornerPixels > 0) {
				radiusPx = DisplayShareUtils.dp2px(imageView.getContext(), cornerPixels);
			}

			clipToRoundedOutline(imageView, radiusPx, false);

			// DATA caches only the source bytes, so each load decodes again from them, in RGB_565
			// where the decoder allows it, at most the requested size.
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.default_loading_image)
					.error(R.drawable.default_loading_image)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.format(DecodeFormat.PREFER_RGB_565)
					.downsample(DownsampleStrategy.AT_MOST);

			// An explicit size wins, SIZE_ORIGINAL included. Otherwise the measured view size is
			// used when it is non-zero.
			if (hasPositiveSize(width, height)) {
				options = options.override(width, height);

			} else {
				options = overrideWithViewSize(options, imageView);
			}

			GlideHelper.withView(imageView)
					.load(imageUrl)
					.priority(Priority.HIGH)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes no null or empty check itself. loadDefaultImage, loadRoundedImage and loadCircleImage
	 * check before calling, and a null view would throw at getContext. When isCircle is true, the
	 * corner radius is ignored.
	 */
	public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl, int cornerPixels, boolean isCircle, int placeholderResId) {
		// 圆角切割
		clipToRoundedOutline(imageView, DisplayShareUtils.dp2px(imageView.getContext(), cornerPixels), isCircle);

		// 构建请求选项
		RequestOptions options = new RequestOptions()
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.format(DecodeFormat.PREFER_ARGB_8888);

		// Decodes ARGB_8888 with no override or transformation, so the shape comes only from the
		// outline clip set above.
		GlideHelper.withContext(imageView.getContext())
				.load(imageUrl)
				.priority(Priority.NORMAL)
				.apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
						// GIF 图像动画开始
						startAnimation(resource);
						imageView.post(() -> startAnimation((imageView.getDrawable())));
						return false;
					}
				})
				.into(imageView);
	}

	/**
	 * Each branch pairs a circular shape with icon_default_round as both the placeholder and the
	 * error image.
	 */
	public static void loadCircleImage(final ImageView imageView, final String imageUrl) {
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			// WEBP类型图片使用圆形裁切加载
			if (isWebpUrl(imageUrl)) {
				// WebP is made circular by clipping the outline (isCircle true), not by a bitmap
				// transformation.
				loadImageWithPlaceholder(imageView, imageUrl, 0, true, R.drawable.icon_default_round);
				return;
			}

			// GIF按原始尺寸圆形加载
			if (isGifUrl(imageUrl)) {
				// GIFs go to loadGifImage, which also clips the outline to a circle and decodes at
				// original size.
				loadGifImage(imageView, imageUrl, 0, 0);
				return;
			}

			// 构建请求选项
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.icon_default_round)
					.error(R.drawable.icon_default_round);

			options = overrideWithViewSize(options, imageView);
			// CircleCrop is applied after the view-size override. A non-square source is cropped
			// to a centred square before being masked to a circle.
			options = options.transform(new CircleCrop());

			GlideHelper.withContext(imageView.getContext())
					.load(imageUrl)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以圆形裁切加载Gif图片，按原始尺寸解码
	 */
	public static void loadGifImage(final ImageView imageView, String imageUrl,  int width, int height){
		// A null view or an empty URL returns before the outline changes. Otherwise the view is
		// clipped to an oval and the GIF decodes at original size, so width and height do not
		// shape this request.
		try {
			if (TextUtils.isEmpty(imageUrl) || imageView == null) {
				return;
			}

			// 圆形裁切
			clipToRoundedOutline(imageView, 0, true);

			// 构建请求选项
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.placeholder(R.drawable.icon_default_round)
					.error(R.drawable.icon_default_round)
					.format(DecodeFormat.PREFER_ARGB_8888)
					.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

			// HIGH priority and DATA caching match loadRoundedGifImage; only the placeholder and
			// the circular shape differ.
			GlideHelper.withContext(imageView.getContext())
					.load(imageUrl)
					.priority(Priority.HIGH)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(@NonNull Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
							// GIF 图像动画开始
							startAnimation(resource);
							imageView.post(() -> startAnimation((imageView.getDrawable())));
							return false;
						}
					})
					.into(imageView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
