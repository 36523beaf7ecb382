/*
 * Receives a CommunityHome keyed by an int, or an error message string.
 */
package app.contract;

import app.bean.CommunityHome;

public interface PageListener {

    public void reportError(String onError);

    public void bindPage(int onMessage, CommunityHome section);

}
