package app.contract;

import app.bean.UpdateInfoBean;
import app.bean.UserListBean;

public interface SyncAttachListener {

    /**
     * The two attach methods take different beans; errors come through reportError.
     */
    public void attachMergeListener(UpdateInfoBean listener);

    public void attachReplaceListener(UserListBean handler);

    public void reportError(String onError);

}
