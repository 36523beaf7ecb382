/*
 * Identical in shape to KeyAttachListener: a VideoDetailBean or an error string.
 */
package app.contract;

import app.bean.VideoDetailBean;

public interface KeyAttachListener2 {

    public void reportError(String onError);

    public void attachKeyListener(VideoDetailBean listener);

}
