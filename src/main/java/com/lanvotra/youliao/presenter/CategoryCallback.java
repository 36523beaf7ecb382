/*
 * Turns the two-way ResultPairCallback from the novel-list request into view updates.
 * onFirstResult treats the payload as an ArrayList of categories and onSecondResult treats it as
 * an error String. Both receive the int position, but only the success path uses it, passing it to
 * prependItems on the PrependListener view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.PrependListener;

public class CategoryCallback implements ResultPairCallback {

    final CategoryPresenter presenter;

    public CategoryCallback(CategoryPresenter categoryPresenter) {
        this.presenter = categoryPresenter;
    }

    @Override
    public void onFirstResult(int position, Object o) {
        onCategoriesLoaded(position, (ArrayList) o);
    }

    @Override
    public void onSecondResult(int position, Object o) {
        onCategoryFailed(position, (String) o);
    }

    public void onCategoryFailed(int position, String message) {
        CategoryPresenter.postCategoryFailed(presenter, () -> ((PrependListener) CategoryPresenter.viewForCategoryFailed(presenter)).reportError(message));
    }

    public void onCategoriesLoaded(int position, ArrayList categories) {
        CategoryPresenter.postCategoriesLoaded(presenter, () -> ((PrependListener) CategoryPresenter.viewForCategoriesLoaded(presenter)).prependItems(position, categories));
    }
}
