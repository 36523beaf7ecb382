/*
 * Delivers int-tagged raw lists through addFront and removeFront, alongside an int-keyed label
 * update.
 */
package app.contract;

import java.util.ArrayList;

public interface FrontItemsListener {

    public void addFront(int onMessage, ArrayList batch);

    public void updateLabel(int layoutRes, String message);

    public void removeFront(int onMessage, ArrayList batch);

}
