/*
 * Receives a HomeCategory at an int index, or an error message string.
 */
package app.contract;

import app.bean.HomeCategory;

public interface RowStateListener2 {

    public void reportError(String onError);

    public void bindRow(int index, HomeCategory data2);

}
