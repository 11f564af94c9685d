/*
 * Holds the profile layout's views: the toolbar, the version and message texts, the editable name,
 * email and phone fields, and the save and logout buttons. Each is found by id once, when the
 * binding is built, and kept in a final field. The toolbar is wrapped in its own binding through
 * the base class helper, and no variables are bound.
 */
package com.cytenia.users.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cytenia.users.R;

public class ActivityProfileBinding extends ViewsBinding {
  @NonNull
  public final ToolbarBinding myToolbar;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final EditText editUser;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnLogout;

  public ActivityProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    myToolbar = toolbar(root);
    txtVersion = root.findViewById(R.id.txtVersion);
    txtMessage = root.findViewById(R.id.txtMessage);
    editUser = root.findViewById(R.id.editUser);
    editEmail = root.findViewById(R.id.editEmail);
    editPhone = root.findViewById(R.id.editPhone);
    btnSave = root.findViewById(R.id.btnSave);
    btnLogout = root.findViewById(R.id.btnLogout);
  }
}
