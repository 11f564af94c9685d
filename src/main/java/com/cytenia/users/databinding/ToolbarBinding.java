package com.cytenia.users.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the toolbar layout, whose root is the toolbar itself.
 */
public class ToolbarBinding extends ViewsBinding {
  @NonNull
  public final Toolbar myToolbar;

  public ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    myToolbar = (Toolbar) root;
  }
}
