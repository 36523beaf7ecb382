/*
 * Receives whole raw lists through setAll or setPending, or an error message string.
 */
package app.contract;

import java.util.ArrayList;

public interface AllItemsListener {

    public void setAll(ArrayList items);

    public void reportError(String onError);

    public void setPending(ArrayList items);

}
