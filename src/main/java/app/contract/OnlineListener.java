/*
 * Two boxed Boolean flags that may be null, a title string, and an error string reach the
 * implementer.
 */
package app.contract;

public interface OnlineListener {

    public void setOnline(Boolean online);

    public void setPinned(Boolean pinned);

    public void reportError(String onError);

    public void setTitle(String onError);

}
