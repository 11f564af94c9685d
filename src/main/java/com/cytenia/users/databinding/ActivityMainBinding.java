/*
 * Holds the main layout's bottom navigation view and toolbar, each looked up under the root once
 * when the binding is built. The toolbar is wrapped through the base class helper, which needs a
 * Toolbar under id myToolbar.
 */
package com.cytenia.users.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.cytenia.users.R;

public class ActivityMainBinding extends ViewsBinding {
  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final ToolbarBinding myToolbar;

  public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    navigation = root.findViewById(R.id.navigation);
    myToolbar = toolbar(root);
  }
}
