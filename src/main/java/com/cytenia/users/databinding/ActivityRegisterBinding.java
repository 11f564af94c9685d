/*
 * Holds the registration layout's views: the toolbar, the message text, four input layouts with
 * their edit fields for email, password, name and phone, the register button and a progress bar.
 * Each view is found by id once under the root, in the constructor. The base class binds no
 * variables, so screen code reads and writes these views directly.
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

public class ActivityRegisterBinding extends ViewsBinding {
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final EditText txtName;

  @NonNull
  public final EditText txtPhone;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    myToolbar = toolbar(root);
    txtMessage = root.findViewById(R.id.txtMessage);
    tilEmail = root.findViewById(R.id.tilEmail);
    tilPassword = root.findViewById(R.id.tilPassword);
    tilName = root.findViewById(R.id.tilName);
    tilPhone = root.findViewById(R.id.tilPhone);
    // Edit fields are found by their own ids, not through their input layouts, so each pair, such
    // as tilEmail and txtEmail, is two separate lookups.
    txtEmail = root.findViewById(R.id.txtEmail);
    txtPassword = root.findViewById(R.id.txtPassword);
    txtName = root.findViewById(R.id.txtName);
    txtPhone = root.findViewById(R.id.txtPhone);
    btnRegister = root.findViewById(R.id.btnRegister);
    progressBar = root.findViewById(R.id.progressBar);
  }
}
