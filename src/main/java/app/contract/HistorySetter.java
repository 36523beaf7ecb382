/*
 * Receives one untagged raw ArrayList via setHistory, or an error message.
 */
package app.contract;

import java.util.ArrayList;

public interface HistorySetter {

    public void reportError(String onError);

    public void setHistory(ArrayList items);

}
