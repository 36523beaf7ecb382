/*
 * Draws a square grid of dots that the user links by dragging, and reports the ordered dot indices
 * to listeners. Sizes and colors come from XML attributes, init allocates the per-dot arrays, and
 * onSizeChanged fills the centers that hit testing and drawing both read. A gesture clears state
 * on DOWN, adds newly hit dots as the finger moves, then on UP or CANCEL checks the length against
 * minSelect, fires callbacks and schedules a delayed reset. A counter raised on each DOWN lets
 * those delayed resets skip themselves once a newer gesture has begun.
 */
package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvotra.youliao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 模式：
 *   0 = 正常
 *   1 = 错误（错误颜色提示）短暂展示后回到正常
 *   2 = 成功，短暂展示后回到正常
 */
public class GestureLockView extends View {

    // ===== 回调 =====
    public interface OnGestureStateListener {
        void onStart();
        void onUpdate(List<Integer> currentPattern); // 手指移动时回传当前序列
        void onComplete(List<Integer> finalPattern); // 结束且达到 minSelect 时回传最终序列
        void onError();
    }

    public interface OnGestureCompleteListener {
        /**
         * Called on every UP or CANCEL, valid or not, with a copy of the pattern.
         */
        void onGestureComplete(List<Integer> pattern);
    }

    // ===== 状态与配置 =====
    private int gridSize = 4;          // 默认 4x4 => 16 个点
    /**
     * Compared with >= on UP, so with 7 a six-dot gesture counts as an error.
     */
    private int minSelect = 7;         // 最小有效手势长度
    private float circleRadiusPx = 36f; // 圆半径（px），构造时按 dp 重新计算
    private float touchTolerancePx = 48f; // 命中容差（px），构造时按 dp 重新计算

    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLUE;

    private int lineColor = Color.BLUE;
    private int errorColor = Color.RED;

    private float lineWidthPx = 12f;

    // 当前中心点坐标（在 onSizeChanged 计算）
    private PointF[] centers;
    // 是否被选中
    private boolean[] selected;

    // 已有顺序
    private List<Integer> pattern = new ArrayList<>();

    // 最近一次触摸点（用于绘制“正在拖动”的线）
    private float currentX = -1, currentY = -1;

    // 画笔
    private Paint circlePaint, fillPaint, linePaint, errorPaint;

    // 回调
    private OnGestureStateListener stateListener;
    private OnGestureCompleteListener completeListener;

    // 当前展示模式：0 普通；1 错误；2 成功
    private int mode = 0;
    // 每次按下加一：延迟清理只在其间没有新的手势时执行
    private int touchCount = 0;

    // ===== 构造 =====
    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 读取自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockView);
            gridSize = a.getInt(R.styleable.GestureLockView_gestureGridSize, gridSize);
            minSelect = a.getInt(R.styleable.GestureLockView_gestureMinSelect, minSelect);
            circleRadiusPx = a.getDimension(R.styleable.GestureLockView_gestureCircleRadius, dpToPx(context, 18));
            touchTolerancePx = a.getDimension(R.styleable.GestureLockView_gestureTouchTolerance, dpToPx(context, 28));
            lineWidthPx = a.getDimension(R.styleable.GestureLockView_gestureLineWidth, dpToPx(context, 6));
            normalColor = a.getColor(R.styleable.GestureLockView_gestureNormalColor, normalColor);
            selectedColor = a.getColor(R.styleable.GestureLockView_gestureSelectedColor, selectedColor);
            lineColor = a.getColor(R.styleable.GestureLockView_gestureLineColor, lineColor);
            errorColor = a.getColor(R.styleable.GestureLockView_gestureErrorColor, errorColor);
            a.recycle();
        } else {
            circleRadiusPx = dpToPx(context, 18);
            touchTolerancePx = dpToPx(context, 28);
            lineWidthPx = dpToPx(context, 6);
        }

        init();
    }

    private static float dpToPx(Context context, float dp) {
        // Multiplies by screen density, so 18 dp on a density-2 screen gives 36 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(4f);
        circlePaint.setColor(normalColor);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(selectedColor);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidthPx);

        // Copies the line paint so width and round caps match, differing only in color.
        errorPaint = new Paint(linePaint);
        errorPaint.setColor(errorColor);

        // Sized from gridSize as read in the constructor; index i is row i / gridSize and column i
        // % gridSize, the order onSizeChanged fills them in.
        centers = new PointF[gridSize * gridSize];
        selected = new boolean[gridSize * gridSize];
    }

    // ===== 生命周期：计算中心点 =====
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 预留边距（5%）
        float pad = Math.min(w, h) * 0.05f;
        // usable spans from the first to the last center on each axis and step is the gap between
        // neighbours, e.g. usable 300 with gridSize 4 gives step 100.
        float usable = Math.min(w, h) - 2 * pad - circleRadiusPx;
        float step = usable / (gridSize - 1);

        int idx = 0;
        for (int r = 0; r < gridSize; r++) {
            for (int c = 0; c < gridSize; c++) {
                // Both axes use the same step, so the grid stays square even in a non-square view.
                float cx = (w - usable) / 2f + pad + c * step - circleRadiusPx;
                float cy = (h - usable) / 2f + pad + r * step - circleRadiusPx;
                centers[idx] = new PointF(cx, cy);
                idx++;
            }
        }
    }

    // ===== 绘制 =====
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1) 先画已有连线（pattern 的相邻点）
        if (pattern.size() > 0) {
            Path path = new Path();
            // The path follows pattern order, so the line shows the sequence in which dots were
            // hit, not their grid order.
            PointF start = centers[pattern.get(0)];
            path.moveTo(start.x, start.y);
            for (int i = 1; i < pattern.size(); i++) {
                PointF p = centers[pattern.get(i)];
                path.lineTo(p.x, p.y);
            }
            // 手指正在拖动：连到当前触点
            if (currentX >= 0 && currentY >= 0) {
                path.lineTo(currentX, currentY);
            }
            Paint usePaint = (mode == 1) ? errorPaint : linePaint; // 错误模式用错误颜色
            canvas.drawPath(path, usePaint);
        }

        // 2) 画所有点（未选=描边，已选=实心）
        for (int i = 0; i < centers.length; i++) {
            PointF c = centers[i];
            // Selected dots use fillPaint in every mode; only unselected outlines take the error
            // color.
            if (selected[i]) {
                canvas.drawCircle(c.x, c.y, circleRadiusPx, fillPaint);
            } else {
                // 错误模式下点的描边也用错误颜色，以突出提示
                circlePaint.setColor(mode == 1 ? errorColor : normalColor);
                canvas.drawCircle(c.x, c.y, circleRadiusPx, circlePaint);
            }
        }
    }

    // ===== 触摸交互 =====
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        currentX = x;
        currentY = y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raising the counter first makes any pending delayed reset from the previous
                // gesture stale.
                touchCount++;
                resetInternal(false); // 从头开始
                if (stateListener != null) stateListener.onStart();
                // 开始即尝试命中
                handlePoint(x, y);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                handlePoint(x, y);
                // Passes a read-only view, not a copy, so it reflects later changes to pattern.
                if (stateListener != null) stateListener.onUpdate(Collections.unmodifiableList(pattern));
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 结束：不再跟随手指，清除临时线
                currentX = -1;
                currentY = -1;

                // With minSelect 7, six dots fall into the error branch here; a touch that hit no
                // dot does too.
                boolean valid = pattern.size() >= minSelect;
                if (!valid) {
                    // 错误提示：震动 + 展示失败态
                    setModeError(700);
                    vibrate(120); // 错误短震
                    if (stateListener != null) stateListener.onError();
                } else {
                    if (stateListener != null) stateListener.onComplete(pattern);
                }

                if (completeListener != null) {
                    // Runs after both branches, so this listener also receives patterns shorter
                    // than minSelect.
                    completeListener.onGestureComplete(new ArrayList<>(pattern));
                }

                // 延迟清理
                final int count = touchCount;
                postDelayed(() -> {
                    // 仍处于非正常模式、且未开始新的手势时重置回正常
                    if (mode != 0 && count == touchCount) resetInternal(true);
                }, 700);

                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // 命中检测：顺序记录、去重
    private void handlePoint(float x, float y) {
        // Adds at most one dot per call, the lowest unselected index within tolerance; squared
        // distances avoid a square root, e.g. tolerance 56 px accepts dx 30, dy 40 since 2500 <=
        // 3136.
        for (int i = 0; i < centers.length; i++) {
            PointF pt = centers[i];
            // centers holds nulls until the first onSizeChanged, so touches before layout hit
            // nothing.
            if (pt == null) continue;
            float dx = x - pt.x;
            float dy = y - pt.y;
            if (!selected[i] && (dx * dx + dy * dy) <= touchTolerancePx * touchTolerancePx) {
                selected[i] = true;
                pattern.add(i);
                return;
            }
        }
    }

    // ===== 外部 API =====
    /** 重置视图（规则：reset() 直接显示正常样式） */
    public void reset() {
        resetInternal(true);
    }

    private void resetInternal(boolean toNormal) {
        pattern.clear();
        Arrays.fill(selected, false);
        // toNormal 为 false 时保留当前模式（DOWN 时不打断错误提示）
        if (toNormal) {
            mode = 0;
        }
        invalidate();
    }

    /** 设置错误态并指定保持时长（ms） */
    public void setModeError(long durationMs) {
        mode = 1;
        invalidate();
        // Same counter check as in onTouchEvent: if a DOWN arrives before durationMs ends, this
        // callback returns early and mode 1 carries into the new gesture.
        final int count = touchCount;
        postDelayed(() -> {
            if (count != touchCount) return;
            mode = 0;
            resetInternal(true);
        }, durationMs);
    }

    /** 设置成功态并指定保持时长（ms） */
    public void setModeSuccess(long durationMs) {
        // onDraw only checks for mode 1, so mode 2 draws with the normal colors.
        mode = 2;
        invalidate();
        final int count = touchCount;
        postDelayed(() -> {
            if (count != touchCount) return;
            mode = 0;
            resetInternal(true);
        }, durationMs);
    }

    /**
     * Keeps the current mode; out-of-range indices are dropped, and a repeated index is added
     * again as another path step.
     */
    public void setPattern(List<Integer> newPattern) {
        // 先清空
        resetInternal(false);
        // 依序命中
        for (Integer idx : newPattern) {
            if (idx >= 0 && idx < selected.length) {
                selected[idx] = true;
                pattern.add(idx);
            }
        }
        invalidate();
    }

    public void setOnGestureStateListener(OnGestureStateListener l) {
        this.stateListener = l;
    }

    public void setOnGestureCompleteListener(OnGestureCompleteListener l) {
        this.completeListener = l;
    }

    // ===== 工具 =====
    private void vibrate(int ms) {
        try {
            // Any exception here, such as a SecurityException without vibrate permission, is
            // swallowed so the error feedback still shows.
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) v.vibrate(ms);
        } catch (Exception ignore) {}
    }
}
