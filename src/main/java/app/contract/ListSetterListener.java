/*
 * Receives an untagged raw ArrayList through setList, or an error message string.
 */
package app.contract;

import java.util.ArrayList;

public interface ListSetterListener {

    public void reportError(String onError);

    public void setList(ArrayList items);

}
