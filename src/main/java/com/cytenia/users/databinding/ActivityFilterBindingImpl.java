/*
 * Binds the filter screen by looking up its views by id, wrapping the included toolbar in its own
 * binding, and giving the four buttons click listeners that carry source ids 1 to 4. Each click
 * comes back through _internalCallbackOnClick, which reads whatever presenter setPresenter or
 * setVariable last stored and calls the matching presenter method. No expression is bound, so
 * nothing is ever pending and executeBindings does nothing.
 */
package com.cytenia.users.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cytenia.users.R;
import com.cytenia.users.ui.presenters.FilterActivityPresenter;

/**
 * Concrete filter binding: the four buttons call the presenter that is set when they are clicked.
 */
public class ActivityFilterBindingImpl extends ActivityFilterBinding implements com.cytenia.users.generated.callback.OnClickListener.Listener {

    public ActivityFilterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.btnActivate), root.findViewById(R.id.btnCategories),
                root.findViewById(R.id.btnDate), root.findViewById(R.id.btnLocation),
                null, null, null, null, null, null, null,
                new ToolbarBinding(bindingComponent, root.findViewById(R.id.myToolbar)),
                root.findViewById(R.id.progressBar2), null, null, null,
                root.findViewById(R.id.txtCategories), root.findViewById(R.id.txtData),
                root.findViewById(R.id.txtLocation), root.findViewById(R.id.txtVersion));
        setRootTag(root);
        // The source ids tie each button to a case in _internalCallbackOnClick: location 1, date
        // 2, categories 3, activate 4. Renumbering one side means renumbering the other.
        this.btnLocation.setOnClickListener(new com.cytenia.users.generated.callback.OnClickListener(this, 1));
        this.btnDate.setOnClickListener(new com.cytenia.users.generated.callback.OnClickListener(this, 2));
        this.btnCategories.setOnClickListener(new com.cytenia.users.generated.callback.OnClickListener(this, 3));
        this.btnActivate.setOnClickListener(new com.cytenia.users.generated.callback.OnClickListener(this, 4));
    }

    @Override
    public void setPresenter(@Nullable FilterActivityPresenter presenter) {
        this.mPresenter = presenter;
        notifyPropertyChanged(17);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 17 is the only id accepted, and setPresenter announces its change under that
        // same id. Any other id is refused with false.
        if (17 == variableId) {
            setPresenter((FilterActivityPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The presenter is read once per click, so a presenter set after the listeners are
        // attached still gets the clicks. Clicks made before any presenter is set are dropped.
        FilterActivityPresenter presenter = mPresenter;
        if (presenter == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                presenter.onClickLocation();
                break;
            case 2:
                presenter.onClickDate();
                break;
            case 3:
                presenter.onClickCategories();
                break;
            case 4:
                presenter.onClickActivate();
                break;
        }
    }
}
