/*
 * Lets a TextView react to taps on its right compound drawable. On each finger release, it checks
 * whether the touch lies in the strip taken by that drawable and the right padding, and calls the
 * registered listener if so. The event is then always passed to normal TextView handling.
 */
package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickRightTextView extends AppCompatTextView {
    public ClickRightTextView(Context context) {
        super(context);
    }

    public ClickRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ClickRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private OnClickRightClickListener onClickRightListener = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right drawable, and the value is null when
            // there is none.
            Drawable drawable = getCompoundDrawables()[2];
            // For example, with width 300, right padding 10 and a 40-pixel drawable, any x from
            // 250 counts. Only x is checked, so any height in that strip matches.
            if (drawable != null && event.getX() >= getWidth() - getPaddingRight() - drawable.getIntrinsicWidth()) {
                if (onClickRightListener != null) {
                    onClickRightListener.onClickRightClick();
                }
            }
        }
        // Normal click and focus handling still runs, even after a right-side tap.
        return super.onTouchEvent(event);
    }

    public interface OnClickRightClickListener {
        void onClickRightClick();
    }

    public void setOnClickRightListener(OnClickRightClickListener listener) {
        this.onClickRightListener = listener;
    }
}
