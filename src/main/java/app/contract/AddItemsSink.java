/*
 * Mirrors AddItemsListener: a label update by int and text, plus an int-tagged raw list.
 */
package app.contract;

import java.util.ArrayList;

public interface AddItemsSink {

    public void updateLabel(int layoutRes, String message);

    public void addItems(int onMessage, ArrayList batch);

}
