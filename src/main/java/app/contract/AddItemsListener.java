/*
 * Callback contract for int-keyed label text and for int-tagged raw ArrayList item batches.
 */
package app.contract;

import java.util.ArrayList;

public interface AddItemsListener {

    public void updateLabel(int layoutRes, String message);

    public void addItems(int onMessage, ArrayList batch);

}
