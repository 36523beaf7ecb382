/*
 * Four callbacks: reorderItems, insertItemsAt and appendItems each take an int-tagged raw list,
 * and one reports an error string.
 */
package app.contract;

import java.util.ArrayList;

public interface EventBinderListener {

    public void reorderItems(int onMessage, ArrayList batch);

    public void reportError(String onError);

    public void insertItemsAt(int onMessage, ArrayList batch);

    public void appendItems(int onMessage, ArrayList batch);

}
