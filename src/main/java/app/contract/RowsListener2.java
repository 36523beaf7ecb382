/*
 * Int-keyed label update plus setRows2, which takes an int-tagged raw list.
 */
package app.contract;

import java.util.ArrayList;

public interface RowsListener2 {

    public void updateLabel(int layoutRes, String message);

    public void setRows2(int onMessage, ArrayList batch);

}
