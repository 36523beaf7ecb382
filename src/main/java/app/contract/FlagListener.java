/*
 * Same two methods as FlagLabelListener: int-keyed label text and an int-keyed boxed flag.
 */
package app.contract;

public interface FlagListener {

    public void updateLabel(int layoutRes, String message);

    public void setFlag(int layoutRes, Boolean message);

}
