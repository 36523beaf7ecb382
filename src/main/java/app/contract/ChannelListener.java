/*
 * Takes a ClassifyBean or a label string, each keyed by an int.
 */
package app.contract;

import app.bean.ClassifyBean;

public interface ChannelListener {

    public void attachFlagListener(int layoutRes, ClassifyBean handler);

    public void updateLabel(int layoutRes, String message);

}
