/*
 * Delivers one raw ArrayList of entries without an int tag, or an error.
 */
package app.contract;

import java.util.ArrayList;

public interface EntriesListener {

    public void reportError(String onError);

    public void setEntries(ArrayList batch);

}
