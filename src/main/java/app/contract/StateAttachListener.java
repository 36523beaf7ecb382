/*
 * Receives an int together with a CartoonHome, or an error message string.
 */
package app.contract;

import app.bean.CartoonHome;

public interface StateAttachListener {

    public void reportError(String onError);

    public void attachStateListener(int onError, CartoonHome listener);

}
