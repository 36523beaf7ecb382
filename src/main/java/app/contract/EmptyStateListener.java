/*
 * Receives a primitive boolean via setEmpty, so null cannot occur, or error text.
 */
package app.contract;

public interface EmptyStateListener {

    public void setEmpty(boolean onError);

    public void reportError(String onError);

}
