/*
 * Receives a CartoonDetailBean, two boxed Boolean flags that may be null, or an error message
 * string.
 */
package app.contract;

import app.bean.CartoonDetailBean;

public interface RunningListener {

    public void setRunning(Boolean running);

    public void reportError(String onError);

    public void attachMainListener(CartoonDetailBean listener);

    public void setStopped(Boolean stopped);

}
