/*
 * Adds to the KeyAttach pair four boxed Boolean setters; any of those flags may arrive null, so
 * implementers that unbox them must check first.
 */
package app.contract;

import app.bean.VideoDetailBean;

public interface KeyAttachListener4 {

    public void reportError(String onError);

    public void attachKeyListener(VideoDetailBean listener);

    public void setLoaded2(Boolean loaded);

    public void setFailed2(Boolean failed);

    public void setPaused2(Boolean paused);

    public void setHidden(Boolean hidden);

}
