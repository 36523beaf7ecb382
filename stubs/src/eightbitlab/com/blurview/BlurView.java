// Stand-in for Dimezis BlurView 3.x (the library is not on Maven Central): shows a blurred copy of a BlurTarget's content behind its own children.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * The blur is cheap: the target is drawn into a bitmap shrunk by the radius and stretched back
 * with bitmap filtering. With auto update on it is redrawn before every frame of the target.
 */
public class BlurView extends FrameLayout {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] ownLocation = new int[2];
    private final int[] targetLocation = new int[2];
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = () -> {
        if (!isDirty()) invalidate();
        return true;
    };
    private BlurTarget target;
    private float radius = 16f;
    private boolean blurEnabled = true;
    private boolean autoUpdate = true;
    private Bitmap bitmap;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView setupWith(BlurTarget target) {
        this.target = target;
        updateListener();
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        invalidate();
        return this;
    }

    public BlurView setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        updateListener();
        return this;
    }

    private void updateListener() {
        if (target == null) return;
        target.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (autoUpdate && isAttachedToWindow()) target.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (target != null) target.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!blurEnabled || target == null || getWidth() == 0 || getHeight() == 0) return;
        // The radius is only a shrink factor: radius 16 on a 320x160 view draws the target into a
        // 20x10 bitmap, and filtered stretching back is all the blur, whereas Dimezis BlurView
        // runs a real blur algorithm on the captured content.
        float scale = 1f / Math.max(1f, radius);
        int width = Math.max(1, (int) (getWidth() * scale));
        int height = Math.max(1, (int) (getHeight() * scale));
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        Canvas small = new Canvas(bitmap);
        getLocationOnScreen(ownLocation);
        target.getLocationOnScreen(targetLocation);
        small.scale(scale, scale);
        small.translate(targetLocation[0] - ownLocation[0], targetLocation[1] - ownLocation[1]);
        target.draw(small);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }
}
