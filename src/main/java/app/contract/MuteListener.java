/*
 * Receives a primitive boolean via setMuted, or an error message string.
 */
package app.contract;

public interface MuteListener {

    public void reportError(String onError);

    public void setMuted(boolean onError);

}
