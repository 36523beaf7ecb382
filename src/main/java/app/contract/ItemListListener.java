/*
 * Delivers an int-tagged raw list via setItems, or reports an error string.
 */
package app.contract;

import java.util.ArrayList;

public interface ItemListListener {

    public void reportError(String onError);

    public void setItems(int onMessage, ArrayList batch);

}
