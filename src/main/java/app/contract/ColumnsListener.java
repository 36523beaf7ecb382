/*
 * Delivers an int-tagged raw list of columns, or reports an error as text.
 */
package app.contract;

import java.util.ArrayList;

public interface ColumnsListener {

    public void reportError(String onError);

    public void setColumns(int onMessage, ArrayList batch);

}
