/*
 * Receives a VideoDetailBean through attachKeyListener, or an error message string.
 */
package app.contract;

import app.bean.VideoDetailBean;

public interface KeyAttachListener {

    public void reportError(String onError);

    public void attachKeyListener(VideoDetailBean listener);

}
