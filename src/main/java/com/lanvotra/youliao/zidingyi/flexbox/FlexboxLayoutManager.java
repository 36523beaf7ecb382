package com.lanvotra.youliao.zidingyi.flexbox;

import android.content.Context;

/**
 * Wrapping row layout for tag lists; Google flexbox's FlexboxLayoutManager under the name the screens use.
 */
public class FlexboxLayoutManager extends com.google.android.flexbox.FlexboxLayoutManager {

    public FlexboxLayoutManager(Context context) {
        super(context);
    }
}
