/*
 * Receives a HomeCategory keyed by an int via bindRow, or error text.
 */
package app.contract;

import app.bean.HomeCategory;

public interface RowBinderListener {

    public void bindRow(int onMessage, HomeCategory section);

    public void reportError(String onError);

}
