/*
 * Delivers an int-tagged raw list of heights, or reports an error as text.
 */
package app.contract;

import java.util.ArrayList;

public interface HeightsListener {

    public void reportError(String onError);

    public void setHeights(int onMessage, ArrayList batch);

}
