package com.lanvotra.youliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;


import com.lanvotra.youliao.gonggong.utils.GesturePasswordStore;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generated resources as first-commit code uses them, and the gesture-lock rule. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void loadingDialogFindsItsViewsInTheGeneratedLayout() {
        Application context = RuntimeEnvironment.getApplication();
        LoadingDialog dialog = new LoadingDialog(context, zms0axc.wz3lk.zthmnzczm.R.style.MyDialog);
        dialog.setContentView(com.lanvotra.youliao.R.layout.layout_dialog_laoding);
        dialog.setMessage("加载中");
        dialog.onWindowFocusChanged(true);

        TextView message = dialog.findViewById(app.youliao.res.R.id.message);
        assertEquals("加载中", message.getText().toString());
        ImageView spinner = dialog.findViewById(zms0axc.wz3lk.zthmnzczm.R.id.spinnerImageView);
        assertTrue(((AnimationDrawable) spinner.getBackground()).isRunning());
    }

    @Test
    public void savedGestureIsAcceptedAndAnotherRefused() {
        Application context = RuntimeEnvironment.getApplication();
        assertFalse(GesturePasswordStore.verifyGesture(context, "0-1-2-5"));
        GesturePasswordStore.saveGesturePassword(context, "0-1-2-5");
        assertTrue(GesturePasswordStore.hasGesturePassword(context));
        assertTrue(GesturePasswordStore.verifyGesture(context, "0-1-2-5"));
        assertFalse(GesturePasswordStore.verifyGesture(context, "0-1-2-4"));
    }
}
