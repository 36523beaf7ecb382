/*
 * Three bind methods each pass an int with a HomeCategory, four boxed Boolean setters report state
 * and may receive null, and labels update by int key.
 */
package app.contract;

import app.bean.HomeCategory;

public interface PrimaryBindingListener {

    public void bindPrimary(int onMessage, HomeCategory section);

    public void updateLabel(int layoutRes, String message);

    public void setBusy(Boolean busy);

    public void setLoaded(Boolean loaded);

    public void setFailed(Boolean failed);

    public void setPaused(Boolean paused);

    public void bindSecondary(int onMessage, HomeCategory section);

    public void bindTertiary(int onMessage, HomeCategory section);

}
