/*
 * Callback that receives the parsed ResultTickets after a tickets request succeeds.
 */
package com.cytenia.users.network;

import com.cytenia.users.models.ResultTickets;

public interface TicketCallback {
    void completedCallback(ResultTickets tickets);
}
