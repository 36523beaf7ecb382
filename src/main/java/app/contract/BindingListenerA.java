/*
 * Parallel to BindingListener with A-suffixed names: the same three Pay beans, two boxed, possibly
 * null Boolean flags, and error text.
 */
package app.contract;

import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;

public interface BindingListenerA {

    public void reportError(String onError);

    public void bindListA(PayBean userInfo);

    public void bindEventsA(PayOrderBean event);

    public void setActiveA(Boolean active);

    public void bindStateA(PayLevelBean state);

    public void setVisibleA(Boolean locked);

}
