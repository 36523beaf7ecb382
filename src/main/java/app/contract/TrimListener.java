/*
 * Delivers an int-tagged raw list via trimItems, or reports an error string.
 */
package app.contract;

import java.util.ArrayList;

public interface TrimListener {

    public void trimItems(int onMessage, ArrayList batch);

    public void reportError(String onError);

}
