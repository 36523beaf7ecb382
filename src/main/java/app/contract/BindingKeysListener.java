/*
 * Hands over a PersonHome model, a boxed selection flag that may be null, or an error string.
 */
package app.contract;

import app.bean.PersonHome;

public interface BindingKeysListener {

    public void attachHome(PersonHome model);

    public void reportError(String onError);

    public void setSelected(Boolean selected);

}
