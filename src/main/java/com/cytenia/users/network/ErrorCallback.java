/*
 * Callback that receives one error message string when a request fails.
 */
package com.cytenia.users.network;

public interface ErrorCallback {
    void errorCallback(String error);
}
