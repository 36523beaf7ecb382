/*
 * Receives a CategoryGroup keyed by an int via bindSlot2, or error text.
 */
package app.contract;

import app.bean.CategoryGroup;

public interface SlotListener {

    public void reportError(String onError);

    public void bindSlot2(int onMessage, CategoryGroup section);

}
