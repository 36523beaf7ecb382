/*
 * Hands a ResourceBean to the implementer, or reports an error as text.
 */
package app.contract;

import app.bean.ResourceBean;

public interface SyncTargetListener {

    public void reportError(String onError);

    public void attachSyncListener(ResourceBean listener);

}
