/*
 * Forwards each of the five click events on an event's detail screen straight back to the view it
 * was built with. It holds no state beyond that view and adds no checks or logic, so the view does
 * all the work.
 */
package com.cytenia.users.ui.presenters;

import com.cytenia.users.ui.contracts.EventDetailActivityContract;

public class EventDetailActivityPresenter implements EventDetailActivityContract.Presenter {

    private final EventDetailActivityContract.View view;

    public EventDetailActivityPresenter(EventDetailActivityContract.View view) {
        this.view = view;
    }

    @Override
    public void onClickDate() {
        view.onClickDate();
    }

    @Override
    public void onClickAddress() {
        view.onClickAddress();
    }

    @Override
    public void onClickPhone() {
        view.onClickPhone();
    }

    @Override
    public void onClickEmail() {
        view.onClickEmail();
    }

    @Override
    public void onClickBuy() {
        view.onClickBuy();
    }
}
