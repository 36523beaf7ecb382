/*
 * Image preview screen that keeps GPreviewActivity's behaviour and supplies only its own layout.
 */
package com.lanvotra.youliao.jiemian;

import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.GPreviewActivity;

import com.lanvotra.youliao.R;

public class YLTPGKActivity extends GPreviewActivity {

    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }
}
