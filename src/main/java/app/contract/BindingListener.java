/*
 * Three bean types (PayBean, PayOrderBean, PayLevelBean) and two boxed Boolean flags, either of
 * which may be null, reach an implementer here, with errors as text.
 */
package app.contract;

import app.bean.PayBean;
import app.bean.PayLevelBean;
import app.bean.PayOrderBean;

public interface BindingListener {

    public void reportError(String onError);

    public void bindItems(PayBean userInfo);

    public void bindEvents(PayOrderBean event);

    public void setActive(Boolean active);

    public void bindState(PayLevelBean state);

    public void setVisible(Boolean locked);

}
