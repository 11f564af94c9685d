package com.cytenia.users.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cytenia.users.R;

/**
 * Base of the bindings whose layouts bind no variables: they only hand out the layout's views.
 */
public abstract class ViewsBinding extends ViewDataBinding {

    protected ViewsBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    /**
     * The binding of the toolbar layout included under the id myToolbar.
     */
    protected ToolbarBinding toolbar(View root) {
        return new ToolbarBinding(null, root.findViewById(R.id.myToolbar));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
}
