/*
 * Callback that receives the list of field errors from a registration reply.
 */
package com.cytenia.users.network;

import java.util.List;

public interface ErrorsCallback {
    void multipleErrorCallback(List<com.cytenia.users.models.Error> errors);
}
