/*
 * Holds the password recovery layout's views: the toolbar, the message text, the email field with
 * its input layout, the button and a progress bar. All are found by id under the root in the
 * constructor and kept in final fields, so a view that later replaces one of them in the hierarchy
 * is not seen here. No variables are bound.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputLayout;

import com.cytenia.users.R;

public class ActivityPasswordBinding extends ViewsBinding {
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final Button btnPassword;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    myToolbar = toolbar(root);
    txtMessage = root.findViewById(R.id.txtMessage);
    tilEmail = root.findViewById(R.id.tilEmail);
    txtEmail = root.findViewById(R.id.txtEmail);
    btnPassword = root.findViewById(R.id.btnPassword);
    progressBar = root.findViewById(R.id.progressBar);
  }
}
