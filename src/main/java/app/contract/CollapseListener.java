/*
 * Receives a primitive boolean, a raw node list, or an error message string.
 */
package app.contract;

import java.util.ArrayList;

public interface CollapseListener {

    public void setCollapsed(boolean onError);

    public void setNodes(ArrayList batch);

    public void reportError(String onError);

}
