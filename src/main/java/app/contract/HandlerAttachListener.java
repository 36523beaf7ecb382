/*
 * Hands a TagVideoList to the implementer, or reports an error as text.
 */
package app.contract;

import app.bean.TagVideoList;

public interface HandlerAttachListener {

    public void attachHandler(TagVideoList listener);

    public void reportError(String onError);

}
