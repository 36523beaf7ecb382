/*
 * Delivers an int-tagged raw list of widths, or reports an error as text.
 */
package app.contract;

import java.util.ArrayList;

public interface WidthsListener {

    public void reportError(String onError);

    public void setWidths(int onMessage, ArrayList batch);

}
