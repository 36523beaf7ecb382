/*
 * Delivers an int-tagged raw list via prependItems, or reports an error.
 */
package app.contract;

import java.util.ArrayList;

public interface PrependListener {

    public void prependItems(int onMessage, ArrayList batch);

    public void reportError(String onError);

}
