/*
 * Matches ListSetterListener in shape: setList with a raw list, or error text.
 */
package app.contract;

import java.util.ArrayList;

public interface ListSetterListener2 {

    public void reportError(String onError);

    public void setList(ArrayList items);

}
