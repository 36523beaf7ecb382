/*
 * Receives a CategoryHome, an int-tagged raw list through addAllItems, or an error message as
 * text.
 */
package app.contract;

import app.bean.CategoryHome;
import java.util.ArrayList;

public interface ItemSourceListener {

    public void attachItemSource(CategoryHome items);

    public void addAllItems(int onMessage, ArrayList batch);

    public void reportError(String onError);

}
