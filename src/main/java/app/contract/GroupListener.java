/*
 * Receives a TagGroup keyed by an int, or an error message string.
 */
package app.contract;

import app.bean.TagGroup;

public interface GroupListener {

    public void reportError(String onError);

    public void applyGroup(int onMessage, TagGroup section);

}
