/*
 * Same pair as ListBroadcaster: a raw ArrayList via setList, or error text.
 */
package app.contract;

import java.util.ArrayList;

public interface ListReceiver {

    public void reportError(String onError);

    public void setList(ArrayList batch);

}
