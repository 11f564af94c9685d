/*
 * Holds the login layout's views for the screen code: the toolbar, the version and message texts,
 * the email and password fields with their input layouts, three buttons and a progress bar. Each
 * view is looked up by id once, in the constructor, under the given root. The base class binds no
 * variables, so these final fields are the binding's whole content.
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

public class ActivityLoginBinding extends ViewsBinding {
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnPassword;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    // The toolbar comes from the base class helper, which finds the view with id myToolbar and
    // wraps it in a ToolbarBinding that casts it to Toolbar.
    myToolbar = toolbar(root);
    txtVersion = root.findViewById(R.id.txtVersion);
    txtMessage = root.findViewById(R.id.txtMessage);
    tilEmail = root.findViewById(R.id.tilEmail);
    tilPassword = root.findViewById(R.id.tilPassword);
    txtEmail = root.findViewById(R.id.txtEmail);
    txtPassword = root.findViewById(R.id.txtPassword);
    btnLogin = root.findViewById(R.id.btnLogin);
    btnPassword = root.findViewById(R.id.btnPassword);
    btnRegister = root.findViewById(R.id.btnRegister);
    progressBar = root.findViewById(R.id.progressBar);
  }
}
