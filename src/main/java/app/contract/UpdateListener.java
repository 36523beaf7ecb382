/*
 * Receives an int-tagged raw list, an int-keyed CategoryGroup via bindSlot, or an error message.
 */
package app.contract;

import app.bean.CategoryGroup;
import java.util.ArrayList;

public interface UpdateListener {

    public void updateItems(int onMessage, ArrayList batch);

    public void reportError(String onError);

    public void bindSlot(int onMessage, CategoryGroup section);

}
