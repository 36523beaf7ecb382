/*
 * Hands a HomeDataBean2 to the implementer, or reports an error as text.
 */
package app.contract;

import app.bean.HomeDataBean2;

public interface MainUpdateListener {

    public void attachUpdateListener(HomeDataBean2 listener);

    public void reportError(String onError);

}
