/*
 * Builds its whole layout in code: a line of PIN dots and a hint line, above a 4×3 grid of keys.
 * Every key goes through onKey, which edits the input buffer and, when the buffer reaches the
 * PIN's length, compares it, clears it and tells the listener; showInput then redraws the dots.
 * setCorrectPin also resets the buffer, so it can be called again to change the PIN.
 */
package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number pad for a PIN. Once as many digits as the correct PIN has are typed, the listener hears
 * whether they match; a wrong entry is cleared with a hint.
 */
public class LockScreenView extends LinearLayout {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "清空", "0", "删除"};
    private final TextView pinTv;
    private final TextView hintTv;
    private final StringBuilder input = new StringBuilder();
    /**
     * While the PIN is empty, no digit can be typed, since the input is never shorter than the
     * PIN; the pad does nothing until setCorrectPin is called.
     */
    private String correctPin = "";
    private OnUnlockListener onUnlockListener;

    public interface OnUnlockListener {
        void onUnlock(boolean success);
    }

    public LockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        pinTv = addText(28);
        hintTv = addText(14);
        hintTv.setText("请输入密码");
        // Converts 16dp to pixels; for example, 32 px on a screen with density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int col = 0; col < 3; col++) {
                // Indexes KEYS row by row: row 3, column 2 gives 11, the delete key.
                String key = KEYS[row * 3 + col];
                TextView keyTv = new TextView(context);
                keyTv.setText(key);
                keyTv.setTextSize(22);
                keyTv.setTextColor(Color.WHITE);
                keyTv.setGravity(Gravity.CENTER);
                keyTv.setPadding(0, pad, 0, pad);
                keyTv.setOnClickListener(v -> onKey(key));
                line.addView(keyTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    private TextView addText(int sizeSp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sizeSp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setCorrectPin(String pin) {
        // Null is treated as an empty PIN.
        correctPin = pin == null ? "" : pin;
        input.setLength(0);
        showInput();
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        onUnlockListener = listener;
    }

    private void onKey(String key) {
        if ("清空".equals(key)) {
            input.setLength(0);
        } else if ("删除".equals(key)) {
            if (input.length() > 0) input.setLength(input.length() - 1);
        } else if (input.length() < correctPin.length()) {
            input.append(key);
            if (input.length() == correctPin.length()) {
                // contentEquals compares the characters directly against the StringBuilder,
                // without building a String.
                boolean success = correctPin.contentEquals(input);
                // The buffer is cleared on success as well as on failure, so the next attempt
                // always starts empty.
                input.setLength(0);
                hintTv.setText(success ? "请输入密码" : "密码错误，请重试");
                if (onUnlockListener != null) onUnlockListener.onUnlock(success);
            }
        }
        showInput();
    }

    private void showInput() {
        StringBuilder dots = new StringBuilder();
        // Draws one dot per PIN digit. For example, a 4-digit PIN with 2 digits typed shows ●●○○.
        for (int i = 0; i < correctPin.length(); i++) dots.append(i < input.length() ? "●" : "○");
        pinTv.setText(dots);
    }
}
