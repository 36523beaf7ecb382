/*
 * Hands a NovelSectionBean to the implementer, or reports an error string.
 */
package app.contract;

import app.bean.NovelSectionBean;

public interface ToggleAttachListener {

    public void reportError(String onError);

    public void attachToggleListener(NovelSectionBean listener);

}
