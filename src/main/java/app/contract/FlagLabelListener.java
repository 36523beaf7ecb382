/*
 * Updates an int-keyed label with text, or sets an int-keyed boxed Boolean flag.
 */
package app.contract;

public interface FlagLabelListener {

    public void updateLabel(int layoutRes, String message);

    public void setFlag(int layoutRes, Boolean message);

}
