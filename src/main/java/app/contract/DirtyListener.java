/*
 * Receives a primitive boolean through setDirty, a HomeDataBean, or an error message string.
 */
package app.contract;

import app.bean.HomeDataBean;

public interface DirtyListener {

    public void reportError(String onError);

    public void setDirty(boolean info);

    public void attachHistoryListener(HomeDataBean listener);

}
