/*
 * Binds an int-keyed HomeCategory, updates int-keyed labels, and takes four boxed Boolean state
 * flags, any of which may be null.
 */
package app.contract;

import app.bean.HomeCategory;

public interface RowQueueListener {

    public void bindRowQueue(int onMessage, HomeCategory section);

    public void updateLabel(int layoutRes, String message);

    public void setBusy(Boolean busy);

    public void setLoaded(Boolean loaded);

    public void setFailed(Boolean failed);

    public void setPaused(Boolean paused);

}
