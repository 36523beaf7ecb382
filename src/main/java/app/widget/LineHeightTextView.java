/*
 * Builds the view on a theme-overlaid context, then initLineHeight stops if the theme switch is
 * off or the view attributes already give a line height. Otherwise it copies the text appearance's
 * line height. setTextAppearance repeats that copy without the explicit-height check. Each static
 * helper obtains a TypedArray, reads one value and recycles it before returning.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import com.google.android.material.R;
import app.theme.ThemeOverlayUtils;

/**
 * Text view that applies the line height of its text appearance when the theme enables it and
 * the view attributes do not set a line height themselves.
 */
public class LineHeightTextView extends AppCompatTextView {

  public LineHeightTextView(Context context, AttributeSet attributeSet) {
    // XML inflation calls this constructor; it falls back to the platform textViewStyle attribute
    // as the default style.
    this(context, attributeSet, android.R.attr.textViewStyle);
  }

  public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    // The overlay is applied inside the super call because super must be the first statement, so
    // the view is built on the overlaid context.
    super(ThemeOverlayUtils.wrapWithThemeOverlay(context, attributeSet, defStyleAttr, /* defStyleRes= */ 0), attributeSet, defStyleAttr);

    initLineHeight(attributeSet, defStyleAttr, /* defStyleRes= */ 0);
  }

  public static boolean isLineHeightEnabled(Context context) {
    // Defaults to true when the theme does not define the attribute, so line heights apply unless
    // a theme turns them off.
    return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, /* defaultValue= */ true);
  }

  /**
   * Retrieves the text appearance resource ID from the given view attributes, or -1 if none is set.
   */
  public static int getTextAppearanceResId(
    Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes
  ) {
    TypedArray typedArray =
      theme.obtainStyledAttributes(
        attributeSet,
        R.styleable.MaterialTextView,
        defStyleAttr,
        defStyleRes);

    int textAppearanceResId =
      typedArray.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);

    // Recycled as soon as the id is read; the array must not be used afterwards.
    typedArray.recycle();

    return textAppearanceResId;
  }

  /**
   * Resolves the text line height using the first non-negative value found among the given attributes.
   */
  public static int resolveLineHeight(Context context, TypedArray typedArray, int... indices) {
    int lineHeight = -1;
    // Stops at the first non-negative value. If android:lineHeight is absent (-1) and lineHeight
    // is 24px, it returns 24. If android:lineHeight is 20px, the second index is never read.
    for (int i = 0; i < indices.length && lineHeight < 0; i++) {
      lineHeight = MaterialResources.getDimensionPixelSize(context, typedArray, indices[i], -1);
    }

    return lineHeight;
  }

  /**
   * Determines whether the view attributes explicitly set line height.
   */
  public static boolean hasLineHeight(
    Context context, Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes
  ) {
    TypedArray typedArray =
      theme.obtainStyledAttributes(
        attributeSet,
        R.styleable.MaterialTextView,
        defStyleAttr,
        defStyleRes);

    int lineHeight =
      resolveLineHeight(context, typedArray,
        R.styleable.MaterialTextView_android_lineHeight,
        R.styleable.MaterialTextView_lineHeight);

    typedArray.recycle();

    // -1 is resolveLineHeight's fallback, so a value found in either attribute counts as explicit.
    return lineHeight != -1;
  }

  public final void applyTextAppearanceLineHeight(Resources.Theme theme, int textAppearanceResId) {
    TypedArray typedArray =
      theme.obtainStyledAttributes(
        textAppearanceResId, R.styleable.MaterialTextAppearance);

    int lineHeight =
      resolveLineHeight(getContext(), typedArray,
        R.styleable.MaterialTextAppearance_android_lineHeight,
        R.styleable.MaterialTextAppearance_lineHeight);

    typedArray.recycle();

    // A text appearance without a line height leaves the current one unchanged.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }

  public final void initLineHeight(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    Context context = getContext();

    if (!isLineHeightEnabled(context)) {
      return;
    }

    Resources.Theme theme = context.getTheme();
    // An explicit line height in the view attributes wins, so the text appearance's value is
    // skipped.
    if (hasLineHeight(context, theme, attributeSet, defStyleAttr, defStyleRes)) {
      return;
    }

    int textAppearanceResId =
      getTextAppearanceResId(theme, attributeSet, defStyleAttr, defStyleRes);

    if (textAppearanceResId != -1) {
      applyTextAppearanceLineHeight(theme, textAppearanceResId);
    }
  }

  @Override
  public void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);

    // Unlike initLineHeight, this has no explicit-height check, so a text appearance with a line
    // height replaces the current one.
    if (isLineHeightEnabled(context)) {
      applyTextAppearanceLineHeight(context.getTheme(), resId);
    }
  }
}
