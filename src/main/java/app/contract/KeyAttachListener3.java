/*
 * Third copy of the same pair: a VideoDetailBean callback and an error report.
 */
package app.contract;

import app.bean.VideoDetailBean;

public interface KeyAttachListener3 {

    public void reportError(String onError);

    public void attachKeyListener(VideoDetailBean listener);

}
