// Stand-in for Dimezis BlurView 3.x's BlurTarget (the library is not on Maven Central): the view whose content a BlurView blurs.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {

    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
