/*
 * Receives a boxed enabled flag that may be null, a ForumPost snapshot, or error text.
 */
package app.contract;

import app.bean.ForumPost;

public interface ToggleSnapshotListener {

    public void setEnabled(Boolean onEnabled);

    public void onSnapshot(ForumPost onSnapshot);

    public void reportError(String onError);

}
