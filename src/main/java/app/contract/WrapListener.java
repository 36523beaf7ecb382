/*
 * Receives a primitive boolean via setWrap, or an error message string.
 */
package app.contract;

public interface WrapListener {

    public void reportError(String onError);

    public void setWrap(boolean onError);

}
