package com.lanvotra.youliao.zidingyi;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class CollapsibleRichTextView extends AppCompatTextView {
    private boolean isCollapsed = true; // 默认收起状态
    private int maxCollapsedLines = 3; // 收起状态最大行数
    private CharSequence fullText; // 完整文本
    private CharSequence collapsedText; // 收起文本
    private String expandText = "展开";
    private String collapseText = "收起";

    public CollapsibleRichTextView(Context context) {
        super(context);
        init();
    }

    public CollapsibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapsibleRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance()); // 让ClickableSpan生效
    }

    public void setMaxCollapsedLines(int lines) {
        maxCollapsedLines = lines;
        updateText();
    }

    public void setRichText(CharSequence text) {
        this.fullText = text;
        updateText();
    }

    public void setToggleText(String expand, String collapse) {
        this.expandText = expand;
        this.collapseText = collapse;
        updateText();
    }

    /**
     * Rebuilds the shown text from fullText and the current state. It does nothing until
     * setRichText gets non-null text.
     */
    private void updateText() {
        if (fullText == null) return;

        if (isCollapsed) {
            // 收起状态处理
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getCollapsedText());
            builder.append(" ").append(expandText);
            // The span covers only the appended toggle word, i.e. the last expandText.length()
            // characters.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each click flips the state and rebuilds the text, creating fresh spans.
                    isCollapsed = false;
                    updateText();
                }
            }, builder.length() - expandText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder);
        } else {
            // 展开状态处理
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(fullText).append(" ").append(collapseText);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    isCollapsed = true;
                    updateText();
                }
            }, builder.length() - collapseText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(builder);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Text set before layout is measured again once the width is known.
        if (w != oldw) updateText();
    }

    private CharSequence getCollapsedText() {
        // fullText itself is measured at the view's width, not the text shown now; before layout
        // the width is 0 and fullText is shown whole until onSizeChanged.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return fullText;
        }
        Layout layout = new StaticLayout(fullText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= maxCollapsedLines) {
            return fullText;
        }

        int endOffset = layout.getLineEnd(maxCollapsedLines - 1);
        // Three characters are dropped to make room for "...". A line end at 120 keeps 117 plus
        // the dots, and a line end below 3 keeps nothing. The result is a plain String, so spans
        // from fullText are not kept.
        return fullText.subSequence(0, Math.max(0, endOffset - 3)) + "...";
    }
}
