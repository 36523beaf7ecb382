/*
 * Delivers an int-tagged raw list via fillItems, alongside an int-keyed label update.
 */
package app.contract;

import java.util.ArrayList;

public interface FillListener {

    public void fillItems(int onMessage, ArrayList batch);

    public void updateLabel(int layoutRes, String message);

}
