/*
 * Hands a DownloadTasks object to the implementer, or reports an error as text.
 */
package app.contract;

import app.bean.DownloadTasks;

public interface ErrorAttachListener {

    public void attachError(DownloadTasks listener);

    public void reportError(String onError);

}
