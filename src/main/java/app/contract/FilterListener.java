/*
 * Combines an int-keyed label update, an int-tagged raw list via sortItems, and an int-keyed
 * PageConfig.
 */
package app.contract;

import app.bean.PageConfig;
import java.util.ArrayList;

public interface FilterListener {

    public void updateLabel(int layoutRes, String message);

    public void sortItems(int onMessage, ArrayList batch);

    public void attachFilter(int layoutRes, PageConfig listener);

}
