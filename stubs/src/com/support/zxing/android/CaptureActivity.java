// Stand-in for the ZXing wrapper's camera scan screen: there is no camera here, so the text a scan would return comes from the starting intent.
package com.support.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Returns the starting intent's "codedContent" text as the scan result (RESULT_OK), or
 * RESULT_CANCELED when it has none, and closes.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("codedContent");
        if (TextUtils.isEmpty(content)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
        }
        finish();
    }
}
