/*
 * Declares only a PlaceholderModel field and adds no request methods beyond BasePresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PlaceholderModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ProfilePresenter2 extends BasePresenter {

    private PlaceholderModel model = new PlaceholderModel();

}
