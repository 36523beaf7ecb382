/*
 * Five callbacks: an int-keyed PersonOneHome patch, three int-tagged raw list operations
 * (mergeItems, removeItems, sortItems), and an int-keyed label update.
 */
package app.contract;

import app.bean.PersonOneHome;
import java.util.ArrayList;

public interface MergeListener {

    public void applyPatch(int layoutRes, PersonOneHome info);

    public void mergeItems(int onMessage, ArrayList batch);

    public void removeItems(int onMessage, ArrayList batch);

    public void updateLabel(int layoutRes, String message);

    public void sortItems(int onMessage, ArrayList batch);

}
