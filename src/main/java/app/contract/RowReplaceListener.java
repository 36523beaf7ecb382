/*
 * Int-keyed label update plus replaceRows, which takes an int-tagged raw list.
 */
package app.contract;

import java.util.ArrayList;

public interface RowReplaceListener {

    public void updateLabel(int layoutRes, String message);

    public void replaceRows(int onMessage, ArrayList batch);

}
