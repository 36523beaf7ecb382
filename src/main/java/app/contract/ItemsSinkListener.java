/*
 * Receives a HomePageBean keyed by an int, or int-keyed label text.
 */
package app.contract;

import app.bean.HomePageBean;

public interface ItemsSinkListener {

    public void attachItemsSink(int layoutRes, HomePageBean featured);

    public void updateLabel(int layoutRes, String message);

}
