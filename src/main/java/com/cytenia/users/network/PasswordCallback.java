/*
 * Callback that receives the unparsed JSON reply of the password recovery request.
 */
package com.cytenia.users.network;

import org.json.JSONObject;

public interface PasswordCallback {
    void completedCallback(JSONObject response);
}
