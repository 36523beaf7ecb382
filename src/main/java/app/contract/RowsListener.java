/*
 * Delivers an int-tagged raw list via setRows, or an error message string.
 */
package app.contract;

import java.util.ArrayList;

public interface RowsListener {

    public void reportError(String onError);

    public void setRows(int onMessage, ArrayList batch);

}
