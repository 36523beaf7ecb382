package com.lanvotra.youliao.zidingyi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collapsed text is cut from the text set now, at the view's width. */
@RunWith(RobolectricTestRunner.class)
public class CollapsibleRichTextViewTest {

    private static void layOut(CollapsibleRichTextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    @Test
    public void collapsedTextFollowsTheTextSetNow() {
        String longText = "line one\nline two\nline three\nline four\nline five";
        CollapsibleRichTextView view = new CollapsibleRichTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));

        // set before layout: collapsed once the width is known
        view.setRichText(longText);
        layOut(view);
        assertEquals("line one\nline two\nline thr... 展开", view.getText().toString());

        // a shorter text after a long one is shown whole
        view.setRichText("short");
        assertEquals("short 展开", view.getText().toString());

        // first lines that hold fewer than three characters
        view.setRichText("\n\n\n\n" + longText);
        assertEquals("... 展开", view.getText().toString());
    }
}
