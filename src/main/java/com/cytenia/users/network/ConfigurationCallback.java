/*
 * Callback that receives the Configuration after a configuration request succeeds.
 */
package com.cytenia.users.network;

import com.cytenia.users.models.Configuration;

public interface ConfigurationCallback {
    void completedCallback(Configuration configuration);
}
