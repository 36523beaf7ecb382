/*
 * Delivers an int-tagged raw ArrayList range, or an error message instead.
 */
package app.contract;

import java.util.ArrayList;

public interface AddRangeListener {

    public void addRange(int onMessage, ArrayList batch);

    public void reportError(String onError);

}
