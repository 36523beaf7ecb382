/*
 * Receives a whole untagged raw ArrayList via setList, or an error string.
 */
package app.contract;

import java.util.ArrayList;

public interface ListBroadcaster {

    public void reportError(String onError);

    public void setList(ArrayList items);

}
