/*
 * Declares matching view and presenter interfaces for the filter screen, so each of the four click
 * callbacks has a presenter counterpart.
 */
package com.cytenia.users.ui.contracts;

public interface FilterActivityContract {

    public interface View {

        void onClickLocation();
        void onClickDate();
        void onClickCategories();
        void onClickActivate();
    }

    public interface Presenter {

        void onClickLocation();
        void onClickDate();
        void onClickCategories();
        void onClickActivate();
    }
}
