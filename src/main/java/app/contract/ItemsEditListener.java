/*
 * Two batch callbacks, insertItems and removeAllItems, each take an int and a raw list; labels
 * update separately.
 */
package app.contract;

import java.util.ArrayList;

public interface ItemsEditListener {

    public void insertItems(int onMessage, ArrayList batch);

    public void updateLabel(int layoutRes, String message);

    public void removeAllItems(int onMessage, ArrayList batch);

}
