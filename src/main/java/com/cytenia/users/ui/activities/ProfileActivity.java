/*
 * Shows the stored user's name, email and phone for editing, and offers logout. Logout asks for
 * confirmation, then finishes with RESULT_OK so the caller can return to its events tab; if logout
 * fails, a network error is written instead. Saving sends name and phone to UserService.update
 * and, on success, replaces the stored user and shows a success banner.
 */
package com.cytenia.users.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityProfileBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.network.service.UserService;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Bindings
        ActivityProfileBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);
        binding.txtVersion.setText("1.1.18");

        Toolbar myToolbar = binding.myToolbar.myToolbar;
        if (myToolbar != null) {
            myToolbar.setTitle(R.string.title_profile);
        }

        // Buttons
        binding.btnLogout.setOnClickListener(view -> {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.attention)
                    .setMessage(R.string.message_logout)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // logout reports success as a boolean. Only true ends the screen, and it
                        // passes the starting intent back as the result data.
                        if (DataManager.getInstance().logout(this)) {
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                        else {
                            binding.txtMessage.setText(R.string.network_error);
                        }
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        });

        binding.btnSave.setOnClickListener(view ->  {
            String name = binding.editUser.getEditableText().toString().trim();
            String phone = binding.editPhone.getEditableText().toString().trim();

            boolean nameEmpty = name.length() == 0;

            boolean phoneEmpty = phone.length() == 0;

            // Nothing is sent unless both phone and name are non-empty after trimming, and neither
            // case shows any message.
            if (phoneEmpty) {
                return;
            }

            // Update user data server side
            if (!nameEmpty) {
                UserService.update(this, name, phone, user -> {
                    // Replacing the stored user lets other screens that read DataManager see the
                    // new name and phone.
                    DataManager.getInstance().setUser(this, user);

                    // Show message
                    binding.txtMessage.setText(R.string.update_user_success);
                    binding.txtMessage.setBackgroundResource(R.color.colorSuccess);
                    binding.txtMessage.setVisibility(View.VISIBLE);
                }, error -> {
                    // Show error
                    binding.txtMessage.setBackgroundResource(R.color.colorError);
                    binding.txtMessage.setVisibility(View.VISIBLE);

                    // The error text may be null, in which case the generic network-error string
                    // is shown.
                    if (error != null) {
                        binding.txtMessage.setText(error);
                    }
                    else {
                        binding.txtMessage.setText(R.string.network_error);
                    }
                });
            }
        });

        // Simple mapping
        binding.editUser.setText(DataManager.getInstance().getUser().name);
        binding.editEmail.setText(DataManager.getInstance().getUser().email);
        binding.editPhone.setText(DataManager.getInstance().getUser().phone);
    }

    /**
     * The request code given here comes back to the caller's onActivityResult; MainActivity passes
     * REQUEST_CODE_LOGOUT.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
