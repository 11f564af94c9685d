/*
 * Holds the one text view of the initial layout, found by id under the root when the binding is
 * built; no variables are bound.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cytenia.users.R;

public class ActivityInitialBinding extends ViewsBinding {
  @NonNull
  public final TextView txtVersion;

  public ActivityInitialBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    txtVersion = root.findViewById(R.id.txtVersion);
  }
}
