/*
 * Delivers an int-tagged raw list through clearItems, alongside an int-keyed label update.
 */
package app.contract;

import java.util.ArrayList;

public interface ClearItemsListener {

    public void clearItems(int onMessage, ArrayList batch);

    public void updateLabel(int layoutRes, String message);

}
