/*
 * Callback that receives the User from a successful account request.
 */
package com.cytenia.users.network;

import com.cytenia.users.models.User;

public interface UserCallback {
    void completedCallback(User user);
}
