/*
 * Runs the login form. It checks that both fields are non-empty, calls UserService.login, stores
 * the user, fetches their tickets, and returns RESULT_OK to the caller. The buttons are disabled
 * while the request runs and enabled again only when login fails. Registration is opened for a
 * result, and a successful registration also closes this screen with RESULT_OK.
 */
package com.cytenia.users.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityLoginBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.network.service.TicketService;
import com.cytenia.users.network.service.UserService;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.txtVersion.setText(String.format("%s(%s)", "1.1.18", 24));

        Toolbar myToolbar = binding.myToolbar.myToolbar;
        if (myToolbar != null)
            myToolbar.setTitle(R.string.title_login);

        Typeface fontRegular = ResourcesCompat.getFont(this, R.font.opensans_regular);
        binding.tilEmail.setTypeface(fontRegular);
        binding.tilPassword.setTypeface(fontRegular);

        binding.btnLogin.setOnClickListener(v -> {
            binding.txtMessage.setVisibility(View.INVISIBLE);

            // Errors from an earlier attempt are cleared before the fields are checked again.
            binding.tilEmail.setErrorEnabled(false);
            binding.tilPassword.setErrorEnabled(false);

            // Input is trimmed, so a field holding only spaces counts as empty.
            String email = binding.txtEmail.getEditableText().toString().trim();
            String password = binding.txtPassword.getEditableText().toString().trim();

            boolean emailError = TextUtils.isEmpty(email);
            boolean passwordError = TextUtils.isEmpty(password);

            if (emailError)
                binding.tilEmail.setError(getResources().getString(R.string.error_email));

            if (passwordError)
                binding.tilPassword.setError(getResources().getString(R.string.error_password));

            // Both field errors are set before returning, so the user sees every missing field at
            // once and no request is sent.
            if (emailError || passwordError) {
                return;
            }

            binding.progressBar.setVisibility(View.VISIBLE);

            // While the request runs no second login, reset or registration can be started.
            binding.btnLogin.setEnabled(false);
            binding.btnPassword.setEnabled(false);
            binding.btnRegister.setEnabled(false);

            UserService.login(this, email, password, user -> {
                // The user is stored before the tickets are fetched, so a ticket failure still
                // leaves the login saved.
                DataManager.getInstance().setUser(this, user);

                //
                // Tickets
                //
                TicketService.retrieveTickets(this, String.valueOf(user.id), tickets -> {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    DataManager.getInstance().storeTickets(this, tickets.result);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }, errorMessage -> {
                    binding.progressBar.setVisibility(View.INVISIBLE);
                    setResult(RESULT_OK, getIntent());
                    finish();
                });
            }, errorMessage -> {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.btnLogin.setEnabled(true);
                binding.btnPassword.setEnabled(true);
                binding.btnRegister.setEnabled(true);
                binding.txtMessage.setText(errorMessage);
                binding.txtMessage.setBackgroundResource(R.color.colorError);
                binding.txtMessage.setVisibility(View.VISIBLE);

                // A "404" message is replaced by the login error text; the error background and
                // visibility were already set above.
                if (errorMessage.contentEquals("404"))
                    binding.txtMessage.setText(R.string.error_login);
            });
        });

        binding.btnPassword.setOnClickListener(v -> PasswordActivity.start(LoginActivity.this));
        // The request code must match the case in onActivityResult, so a successful registration
        // also closes this screen with RESULT_OK.
        binding.btnRegister.setOnClickListener(v -> RegisterActivity.start(LoginActivity.this, MainActivity.REQUEST_CODE_LOGIN));
    }


    /**
     * Opens the screen for a result, so the caller learns of success through the requestCode it
     * passed.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Only a successful result for REQUEST_CODE_LOGIN, the code used to open registration,
        // closes this screen; other results are ignored.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case MainActivity.REQUEST_CODE_LOGIN:
                    setResult(RESULT_OK, getIntent());
                    finish();
                    break;
            }

    }
}
