/*
 * Lists the user's tickets in a single-column grid, with pull-to-refresh. onStart shows the
 * tickets cached in DataManager. A refresh requests the tickets for the current user id, caches a
 * valid result in DataManager and rebuilds the list. An invalid result or a network error shows an
 * alert whose button retries. loadTickets both swaps the adapter and toggles the logo and
 * call-to-action empty state.
 */
package com.cytenia.users.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenia.users.R;
import com.cytenia.users.databinding.FragmentTicketsBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.models.Result;
import com.cytenia.users.models.Tickets;
import com.cytenia.users.network.service.TicketService;
import com.cytenia.users.ui.Utils;
import com.cytenia.users.ui.adapter.TicketsAdapter;

public class TicketsFragment extends Fragment {

    private static final int SPAN_COUNT = 2;
    private FragmentTicketsBinding binding;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static TicketsFragment newInstance() { return new TicketsFragment(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tickets, container, false);
        recyclerView = binding.recyclerView;
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);

        // Every item spans the full width of the grid
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = binding.swipeRefreshLayout;
        mSwipeRefreshLayout.setOnRefreshListener(
                this::retrieveTickets
        );

        return (binding.getRoot());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cached tickets may be null. TicketsAdapter then reports zero items, and the empty
        // state is shown.
        loadTickets(DataManager.getInstance().getTickets());
    }

    private void retrieveTickets() {

        if(getActivity() != null && !getActivity().isFinishing()) {

            // The user id is read from DataManager as a string when the request is sent.
            TicketService.retrieveTickets(getActivity(),
                    String.valueOf(DataManager.getInstance().getUser().id),
                    tickets -> {

                        // The spinner is stopped before the result is checked, so it clears
                        // whether the response is valid or not.
                        mSwipeRefreshLayout.setRefreshing(false);

                        // Only a response with a result and a ticket list counts as success.
                        // Anything missing falls through to the alert.
                        if (tickets != null && tickets.result != null && tickets.result.tickets != null) {
                            // Without an attached context nothing is stored, but the fetched
                            // tickets are still displayed below.
                            if (getContext() != null)
                                DataManager.getInstance().storeTickets(getContext(), tickets.result);

                            loadTickets(tickets.result);
                        } else {

                            // The activity is checked again because it may have closed while the
                            // request was pending.
                            if(getActivity() != null && !getActivity().isFinishing()) {

                                Utils.showTicketErrorAlert(getActivity(),
                                        Result.getGenericMessage(getActivity()),
                                        true,
                                        (dialog, which) -> retrieveTickets());
                            }
                        }
                    },
                    errorString -> {
                        // The error text from the service is shown directly, and the retry button
                        // starts a new fetch.
                        Utils.showTicketErrorAlert(getActivity(),
                                errorString,
                                true,
                                (dialog, which) -> retrieveTickets());
                        mSwipeRefreshLayout.setRefreshing(false);
                    });
        }
    }

    private void loadTickets(Tickets tickets) {

        // A new adapter is created on every call, so the whole list is rebound instead of diffed.
        TicketsAdapter adapter = new TicketsAdapter(tickets);
        recyclerView.setAdapter(adapter);

        // The empty state follows the tickets held in DataManager, not the tickets argument passed
        // in.
        if (DataManager.getInstance().getTickets() != null && DataManager.getInstance().getTickets().tickets.size() > 0) {
            binding.imgLogo.setVisibility(View.INVISIBLE);
            binding.imgCTA.setVisibility(View.INVISIBLE);
            binding.txtCTA.setVisibility(View.INVISIBLE);
        } else {
            binding.imgLogo.setVisibility(View.VISIBLE);
            binding.imgCTA.setVisibility(View.VISIBLE);
            binding.txtCTA.setVisibility(View.VISIBLE);
        }


    }
}
