/*
 * Receives a boxed visibility flag, an untagged raw selection list, or an error string.
 */
package app.contract;

import java.util.ArrayList;

public interface SelectionListener {

    public void setVisibleFlag(Boolean visible);

    public void reportError(String onError);

    public void setSelection(ArrayList batch);

}
