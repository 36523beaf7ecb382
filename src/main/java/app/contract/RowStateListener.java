/*
 * Label text, an int-keyed HomeCategory row, and two boxed Boolean flags, busy and ready, reach
 * the implementer.
 */
package app.contract;

import app.bean.HomeCategory;

public interface RowStateListener {

    public void updateLabel(int layoutRes, String message);

    public void setBusy(Boolean busy);

    public void bindRow(int onMessage, HomeCategory section);

    public void setReady(Boolean activity);

}
