/*
 * Builds a themed Context for a view from theme-overlay resources named in its XML attributes and
 * default style. wrapWithThemeOverlay first asks getMaterialThemeOverlayId for the Material
 * overlay. When there is one, it wraps the context in a ContextThemeWrapper and then forces the
 * overlay from getThemeOverlayId on top. The TypedArray from each lookup is recycled right after
 * its values are read.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[]{16842752, com.google.android.material.R.attr.theme};
    /**
     * One attribute per array, so the overlay id is read at index 0.
     */
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[]{com.google.android.material.R.attr.materialThemeOverlay};

    // Wraps the context only when it does not already carry the requested overlay.
    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRe) {
        // Zero means no overlay was found, and the context is then returned unchanged.
        int materialThemeOverlayId = getMaterialThemeOverlayId(context, attrs, defStyleAttr, defStyleRe);
        // Only the AndroidX ContextThemeWrapper is recognized here. Matching its theme id keeps a
        // second call with an already-wrapped context from stacking another identical wrapper.
        boolean copiedStyle = (context instanceof ContextThemeWrapper) && (((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId);
        if ((materialThemeOverlayId != 0) && !copiedStyle) {
            Context themedContext = new ContextThemeWrapper(context, materialThemeOverlayId);
            int themeOverlayId = getThemeOverlayId(context, attrs);
            if (themeOverlayId != 0) {
                // force=true makes this overlay's values replace any the Material overlay already
                // set for the same attributes.
                themedContext.getTheme().applyStyle(themeOverlayId, /* force= */ true);
            }
            return themedContext;
        }
        return context;
    }

    public static int getMaterialThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRe) {
        // Passing defStyleAttr and defStyleRe lets the overlay come from the XML attributes, from
        // a style named by the theme attribute, or from the fallback style resource.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRe);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static int getThemeOverlayId(Context context, AttributeSet attrs) {
        // This call passes no default style, so only the XML attributes and the context's theme
        // are consulted.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
        int resourceId1 = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // The first array entry takes precedence over the Material library's theme attribute at
        // index 1, and 0 is returned when both are unset.
        if (resourceId1 != 0) {
            return resourceId1;
        }
        return resourceId2;
    }
}
