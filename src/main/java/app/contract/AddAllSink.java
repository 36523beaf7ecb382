/*
 * Same shape as AddAllListener: error text, or an int plus a raw ArrayList batch.
 */
package app.contract;

import java.util.ArrayList;

public interface AddAllSink {

    public void reportError(String onError);

    public void addAllItems(int onMessage, ArrayList batch);

}
