/*
 * Callback pair: an error string, or an int with a raw ArrayList batch whose elements arrive
 * untyped as Object.
 */
package app.contract;

import java.util.ArrayList;

public interface AddAllListener {

    public void reportError(String onError);

    public void addAllItems(int onMessage, ArrayList batch);

}
