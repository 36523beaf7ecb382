/*
 * Sets a boxed, possibly null flag at an int index, or updates an int-keyed label.
 */
package app.contract;

public interface FlagIndexListener {

    public void setFlagAt(int index, Boolean layoutRes);

    public void updateLabel(int layoutRes, String message);

}
