/*
 * Delivers an int-tagged raw ArrayList of rows, or reports an error as text.
 */
package app.contract;

import java.util.ArrayList;

public interface AllRowsListener {

    public void setAllRows(int onMessage, ArrayList batch);

    public void reportError(String onError);

}
