/*
 * Receives a primitive boolean via setLocked, so null cannot occur, or error text.
 */
package app.contract;

public interface LockedListener {

    public void reportError(String onError);

    public void setLocked(boolean onError);

}
