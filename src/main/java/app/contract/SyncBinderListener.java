/*
 * Receives a HomeBannerBean at an int index, or an error message string.
 */
package app.contract;

import app.bean.HomeBannerBean;

public interface SyncBinderListener {

    public void attachSyncBinder(int index, HomeBannerBean listener);

    public void reportError(String onError);

}
