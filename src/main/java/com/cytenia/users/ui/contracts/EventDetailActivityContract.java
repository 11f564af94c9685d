/*
 * Declares matching view and presenter interfaces for the event detail screen, so each of the five
 * click callbacks has a presenter counterpart.
 */
package com.cytenia.users.ui.contracts;

public interface EventDetailActivityContract {

    public interface View {

        void onClickAddress();
        void onClickEmail();
        void onClickPhone();
        void onClickDate();
        void onClickBuy();
    }

    public interface Presenter {

        void onClickAddress();
        void onClickEmail();
        void onClickPhone();
        void onClickDate();
        void onClickBuy();
    }
}
