/*
 * Two attach callbacks hand over a UserListBean and an UpdateInfoBean separately; errors arrive as
 * text.
 */
package app.contract;

import app.bean.UpdateInfoBean;
import app.bean.UserListBean;

public interface SyncAttachListener {

    public void attachMergeListener(UserListBean listener);

    public void attachReplaceListener(UpdateInfoBean handler);

    public void reportError(String onError);

}
