/*
 * Loads a list from BeautyListModel with no arguments; FavoriteCallback routes the outcome to this
 * presenter's view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.BeautyListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class FavoritePresenter extends BasePresenter {

    private BeautyListModel model = new BeautyListModel();

    public void loadFavorites() {
        model.loadBeautyList(new FavoriteCallback(this));
    }
}
