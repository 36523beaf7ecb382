/*
 * Receives an untagged raw row list, a primitive scrolling boolean, or error text.
 */
package app.contract;

import java.util.ArrayList;

public interface RowsListList {

    public void reportError(String onError);

    public void setRowsList(ArrayList batch);

    public void setScrolling(boolean onError);

}
