/*
 * Sends account requests as POST parameters through CustomRequest and NetworkManager: login,
 * profile update, password recovery, registration, social registration and device info. recover
 * passes the raw JSON on. The other five methods map the reply with Gson to ResultUser. In login,
 * update, register and registerSocial, a non-null error field becomes a fixed localized message on
 * the error callback, a non-null errors list goes to the ErrorsCallback in the two registration
 * calls, and otherwise the user goes to the UserCallback. update and updateInfo read the current
 * user's id from DataManager, so a user must already be stored there.
 */
package com.cytenia.users.network.service;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.cytenia.users.R;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.NetworkManager;
import com.cytenia.users.models.ResultUser;
import com.cytenia.users.network.CustomRequest;
import com.cytenia.users.network.ErrorCallback;
import com.cytenia.users.network.ErrorsCallback;
import com.cytenia.users.network.PasswordCallback;
import com.cytenia.users.network.UserCallback;
import com.cytenia.users.ui.Utils;
import com.google.gson.Gson;
import com.jaredrummler.android.device.DeviceName;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class UserService extends BaseService {
    /**
     * The server's own error text is not passed on; any non-null error field is reported as the
     * error_login string. Transport failures go through parseErrorResponse instead.
     */
    public static void login(Context context, final String email, final String password, UserCallback userCallback, ErrorCallback errorCallback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("email", email);
        params.put("password", password);

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.ticketbox.example/login", params,
                response -> {
                    ResultUser resultUser = new Gson().fromJson(response.toString(), ResultUser.class);
                    if (resultUser.error != null) {
                        errorCallback.errorCallback(context.getString(R.string.error_login));
                    } else {
                        userCallback.completedCallback(resultUser.user);
                    }
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    public static void update(Context context, String name, String phone, UserCallback userCallback, ErrorCallback errorCallback) {
        // A null name or phone ends the call: no request is sent and neither callback runs. Empty
        // strings are accepted and just leave that field out, so name "" with phone "600" sends
        // only phone and user_id.
        if (name == null || phone == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(3);
        if (name.length() > 0) {
            params.put("name", name);
        }
        if (phone.length() > 0) {
            params.put("phone", phone);
        }
        // DataManager must hold a user here, because its id is read without a null check. For
        // example, id 42 is sent as "42".
        params.put("user_id", String.valueOf(DataManager.getInstance().getUser().id));

        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.ticketbox.example/update", params,
                response -> {
                    ResultUser resultUser = new Gson().fromJson(response.toString(), ResultUser.class);
                    if (resultUser.error != null) {
                        errorCallback.errorCallback(context.getString(R.string.error_update));
                    } else {
                        userCallback.completedCallback(resultUser.user);
                    }
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, request);
    }

    public static void recover(Context context, String email, PasswordCallback passwordCallback, ErrorCallback errorCallback) {
        // The recovery address comes from a string resource. If it does not start with "http",
        // CustomRequest prepends its base address.
        String recoverPasswordUrl = context.getResources().getString(R.string.url_recover_password);
        Map<String, String> params = new HashMap<>(1);
        params.put("email", email);

        // The JSON reply goes straight to passwordCallback, with no Gson mapping and no check of
        // an error field.
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, recoverPasswordUrl, params,
                passwordCallback::completedCallback, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    /**
     * The error field is checked before errors, so a reply carrying both reaches only
     * errorCallback, with the email-exists message.
     */
    public static void register(Context context, final String email, final String password, final String name,
                                final String phone,
                                UserCallback userCallback,
                                ErrorCallback errorCallback,
                                ErrorsCallback errorsCallback) {
        Map<String, String> params = new HashMap<>(5);
        params.put("email", email);
        params.put("password", password);
        params.put("name", name);
        params.put("phone", phone);
        params.put("locale", Utils.getLocale());

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.ticketbox.example/register", params,
                response -> {
                    ResultUser resultUser = new Gson().fromJson(response.toString(), ResultUser.class);
                    if (resultUser.error != null) {
                        errorCallback.errorCallback(context.getString(R.string.error_email_exists));
                    } else if (resultUser.errors != null) {
                        errorsCallback.multipleErrorCallback(resultUser.errors);
                    } else {
                        userCallback.completedCallback(resultUser.user);
                    }
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    /**
     * Has the same three-way outcome as register, but a non-null error field is reported with the
     * login error string instead of the email-exists one.
     */
    public static void registerSocial(Context context,
                                      final String provider,
                                      final String providerID,
                                      final String email,
                                      final String name,
                                      UserCallback userCallback,
                                      ErrorCallback errorCallback,
                                      ErrorsCallback errorsCallback) {
        Map<String, String> params = new HashMap<>(5);
        params.put("email", email);
        params.put("provider", provider);
        params.put("name", name);
        params.put("provider_id", providerID);
        params.put("locale", Utils.getLocale());

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.ticketbox.example/socialregister", params,
                response -> {
                    ResultUser resultUser = new Gson().fromJson(response.toString(), ResultUser.class);
                    if (resultUser.error != null) {
                        errorCallback.errorCallback(context.getString(R.string.error_login));
                    } else if (resultUser.errors != null) {
                        errorsCallback.multipleErrorCallback(resultUser.errors);
                    } else {
                        userCallback.completedCallback(resultUser.user);
                    }
                }, error -> parseErrorResponse(context, error, errorCallback)
        );
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }

    /**
     * Takes no callbacks. Transport failures and server errors are only logged with Timber. A
     * successful reply replaces the stored user in DataManager, passing context to setUser.
     */
    public static void updateInfo(Context context, String newToken, String pushEnabled) {
        String osVersion = Build.VERSION.RELEASE;
        String model = DeviceName.getDeviceName();
        String build = String.valueOf(24);
        String version = "1.1.18";
        // userID is a boxed Integer, so a null id would be sent as the text "null" by
        // String.valueOf.
        Integer userID = DataManager.getInstance().getUser().id;

        Map<String, String> params = new HashMap<>(7);
        params.put("user_id", String.valueOf(userID));
        params.put("os_type", "Android");
        params.put("os_version", osVersion);
        params.put("model", model);
        params.put("version", version);
        params.put("build", build);
        params.put("push_enabled", pushEnabled);
        params.put("push_token", newToken);

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.ticketbox.example/update/info", params,
                response -> {
                    ResultUser resultUser = new Gson().fromJson(response.toString(), ResultUser.class);
                    if (resultUser.error != null) {
                        // The reply's message is wrapped in a new Exception only so Timber can log
                        // it; the stored user stays unchanged.
                        Timber.e(new Exception(resultUser.error.message));
                    } else {
                        DataManager.getInstance().setUser(context, resultUser.user);
                    }
                },
                Timber::e);
        NetworkManager.getInstance(context).addToRequestQueue(context, jsonRequest);
    }
}
