/*
 * Two int-tagged raw list callbacks, setRowsAt and setWidthsAt, plus an error report as text.
 */
package app.contract;

import java.util.ArrayList;

public interface RowsAtListener {

    public void setRowsAt(int onMessage, ArrayList batch);

    public void reportError(String onError);

    public void setWidthsAt(int onMessage, ArrayList batch);

}
