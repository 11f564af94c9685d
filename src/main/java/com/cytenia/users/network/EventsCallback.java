/*
 * Callback that receives the parsed Events after an event-listing request succeeds.
 */
package com.cytenia.users.network;

import com.cytenia.users.models.Events;

public interface EventsCallback {
    void completedCallback(Events events);
}
