package com.lanvotra.youliao.jilei;

/**
 * Base of the live-room screens; a plain activity with the app's context wrapping.
 */
public class BaseLiveActivity extends ContextWrapActivity {
}
