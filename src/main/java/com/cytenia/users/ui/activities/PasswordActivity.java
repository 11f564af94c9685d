/*
 * Lets the user request password recovery. The entered email is trimmed and checked only for
 * emptiness before it is sent to UserService.recover. While the request runs, the progress bar
 * shows and the button is disabled. Both callbacks re-enable the button and show a message banner,
 * which turns green only when the response has an "enviat" value that reads as true.
 */
package com.cytenia.users.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityPasswordBinding;
import com.cytenia.users.network.service.UserService;

import org.json.JSONException;

import timber.log.Timber;

public class PasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bindings
        ActivityPasswordBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_password);

        Toolbar myToolbar = binding.myToolbar.myToolbar;
        if (myToolbar != null) {
            myToolbar.setTitle(R.string.title_password);
        }

        // Buttons
        binding.btnPassword.setOnClickListener(view ->  {
            // Hides the previous banner and field error so each attempt starts clean.
            binding.txtMessage.setVisibility(View.INVISIBLE);
            binding.tilEmail.setErrorEnabled(false);

            String email = binding.txtEmail.getEditableText().toString().trim();

            // Simple validation
            if (email.length() == 0) {
                binding.tilEmail.setError(getString(R.string.error_recover_password));
                return;
            }

            binding.progressBar.setVisibility(View.VISIBLE);
            // Disabling the button stops a second request from starting while one is in flight.
            binding.btnPassword.setEnabled(false);

            UserService.recover(this, email, response -> {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.btnPassword.setEnabled(true);

                // The error colour is the default. It becomes the success colour only when
                // "enviat" is present and getBoolean returns true; a missing value or one that
                // getBoolean rejects keeps the error colour.
                int background = R.color.colorError;
                if (!response.isNull("enviat")) {
                    try {
                        if (response.getBoolean("enviat")) {
                            background = R.color.colorSuccess;
                        }
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
                binding.txtMessage.setBackgroundResource(background);

                // When the response has no "message", the banner keeps whatever text it had from
                // an earlier attempt.
                if (!response.isNull("message")) {
                    try {
                        binding.txtMessage.setText(response.getString("message"));
                    } catch (JSONException e) {
                        Timber.e(e);
                    }
                }
                binding.txtMessage.setVisibility(View.VISIBLE);
            }, error -> {
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.btnPassword.setEnabled(true);

                // The error callback supplies display text, which is shown as it is.
                binding.txtMessage.setText(error);
                binding.txtMessage.setBackgroundResource(R.color.colorError);
                binding.txtMessage.setVisibility(View.VISIBLE);
            });
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PasswordActivity.class);
        context.startActivity(intent);
    }
}
