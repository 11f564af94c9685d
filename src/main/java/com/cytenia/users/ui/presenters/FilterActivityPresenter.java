/*
 * Passes the filter screen's four clicks (categories, date, location, activate) straight back to
 * the view given at construction; the presenter keeps no state beyond that view and adds no checks
 * of its own.
 */
package com.cytenia.users.ui.presenters;

import com.cytenia.users.ui.contracts.FilterActivityContract;

public class FilterActivityPresenter implements FilterActivityContract.Presenter {

    private final FilterActivityContract.View view;

    public FilterActivityPresenter(FilterActivityContract.View view) {
        this.view = view;
    }

    @Override
    public void onClickCategories() {
        view.onClickCategories();
    }

    @Override
    public void onClickDate() {
        view.onClickDate();
    }

    @Override
    public void onClickLocation() {
        view.onClickLocation();
    }

    @Override
    public void onClickActivate() {
        view.onClickActivate();
    }
}
