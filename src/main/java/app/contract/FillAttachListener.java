/*
 * Receives an int together with a PersonVideoBean, or an error message string.
 */
package app.contract;

import app.bean.PersonVideoBean;

public interface FillAttachListener {

    public void reportError(String onError);

    public void attachFillListener(int onError, PersonVideoBean listener);

}
