/*
 * Hands a NovelBookBean to the implementer, or reports an error as text.
 */
package app.contract;

import app.bean.NovelBookBean;

public interface SyncListener {

    public void attachPageListener(NovelBookBean entity);

    public void reportError(String onError);

}
