/*
 * Int-keyed label text, and setFlag taking an int plus a boxed Boolean that may be null.
 */
package app.contract;

public interface FlagTextListener {

    public void updateLabel(int layoutRes, String message);

    public void setFlag(int message, Boolean layoutRes);

}
