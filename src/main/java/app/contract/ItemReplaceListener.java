/*
 * Int-keyed label update plus replaceItems, which takes an int-tagged raw list.
 */
package app.contract;

import java.util.ArrayList;

public interface ItemReplaceListener {

    public void updateLabel(int layoutRes, String message);

    public void replaceItems(int onMessage, ArrayList batch);

}
