/*
 * Handles sign-up. It checks email, password, name and phone on the device, then calls
 * UserService.register. On success it stores the returned user, fetches and stores that user's
 * tickets, and finishes with RESULT_OK whether or not the ticket fetch worked. A server rejection
 * arrives either as one message string or as a list of coded errors, and the coded errors are
 * mapped back onto the matching fields.
 */
package com.cytenia.users.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityRegisterBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.network.service.TicketService;
import com.cytenia.users.network.service.UserService;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bindings
        ActivityRegisterBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        Toolbar myToolbar = binding.myToolbar.myToolbar;
        if (myToolbar != null) {
            myToolbar.setTitle(R.string.title_register);
        }

        // Set local font
        Typeface typeface = ResourcesCompat.getFont(this, R.font.opensans_regular);
        binding.tilEmail.setTypeface(typeface);
        binding.tilPassword.setTypeface(typeface);
        binding.tilName.setTypeface(typeface);
        binding.tilPhone.setTypeface(typeface);

        // Listeners
        binding.btnRegister.setOnClickListener(view -> {
            // Hides the previous banner and all field errors so only the errors from this attempt
            // remain.
            binding.txtMessage.setVisibility(View.INVISIBLE);
            binding.tilEmail.setErrorEnabled(false);
            binding.tilPassword.setErrorEnabled(false);
            binding.tilName.setErrorEnabled(false);
            binding.tilPhone.setErrorEnabled(false);

            String email = binding.txtEmail.getEditableText().toString().trim();
            String password = binding.txtPassword.getEditableText().toString().trim();
            String name = binding.txtName.getEditableText().toString().trim();
            String phone = binding.txtPhone.getEditableText().toString().trim();

            boolean emailEmpty = TextUtils.isEmpty(email);
            boolean passwordEmpty = TextUtils.isEmpty(password);
            // Length is counted after trimming, so 11 characters fail and 12 pass. An empty
            // password is short as well, so the short-password message replaces the empty-password
            // one on that field.
            boolean passwordShort = password.length() < 12;
            boolean nameEmpty = TextUtils.isEmpty(name);
            boolean phoneEmpty = TextUtils.isEmpty(phone);

            // Simple client side validations
            if (emailEmpty) {
                binding.tilEmail.setError(getResources().getString(R.string.error_email));
            }
            if (passwordEmpty) {
                binding.tilPassword.setError(getResources().getString(R.string.error_password));
            }
            if (passwordShort) {
                binding.tilPassword.setError(getResources().getString(R.string.error_short_password));
            }
            if (nameEmpty) {
                binding.tilName.setError(getResources().getString(R.string.empty_field));
            }
            if (phoneEmpty) {
                binding.tilPhone.setError(getResources().getString(R.string.empty_field));
            }

            if (emailEmpty || passwordEmpty || passwordShort || nameEmpty || phoneEmpty) {
                return;
            }

            binding.progressBar.setVisibility(View.VISIBLE);
            // The button is re-enabled only in the failure callbacks; on success the screen
            // finishes instead.
            binding.btnRegister.setEnabled(false);

            UserService.register(this, email, password, name, phone, user -> {
                // The user is stored first, so a failed ticket fetch still leaves the new account
                // logged in.
                DataManager.getInstance().setUser(this, user);

                // The ticket request needs the new user's numeric id as a string.
                TicketService.retrieveTickets(this, String.valueOf(user.id), tickets -> {
                    binding.progressBar.setVisibility(View.INVISIBLE);

                    // Store tickets
                    DataManager.getInstance().storeTickets(this, tickets.result);

                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                }, error -> {
                    // A failed ticket fetch is not shown to the user. Registration has already
                    // succeeded, so the screen still returns RESULT_OK and no tickets are stored.
                    binding.progressBar.setVisibility(View.INVISIBLE);

                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                });
            }, error -> {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.btnRegister.setEnabled(true);

                binding.txtMessage.setText(error);
                binding.txtMessage.setBackgroundResource(R.color.colorError);
                binding.txtMessage.setVisibility(View.VISIBLE);

                // Error text that contains "401" is replaced by the email-exists message; any
                // other text stays as received.
                if (error.contains("401")) {
                    binding.txtMessage.setText(R.string.error_email_exists);
                }
            }, errors -> {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.btnRegister.setEnabled(true);

                for (com.cytenia.users.models.Error error : errors) {
                    if (error.code == 4) {
                        binding.tilEmail.setError(getResources().getString(R.string.error_email));
                    }
                    else if (error.code == 5) {
                        binding.tilPassword.setError(getResources().getString(R.string.error_short_password));
                    }
                    else if (error.code == 6) {
                        binding.tilName.setError(getResources().getString(R.string.empty_field));
                    }
                    else if (error.code == 7) {
                        binding.txtMessage.setText(R.string.error_email_exists);
                        binding.txtMessage.setBackgroundResource(R.color.colorError);
                        binding.txtMessage.setVisibility(View.VISIBLE);
                    }
                }
            });
        });
    }

    /**
     * The caller receives RESULT_OK through onActivityResult with this request code after a
     * successful registration.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
