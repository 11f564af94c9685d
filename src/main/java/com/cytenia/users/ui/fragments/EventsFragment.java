/*
 * Shows events grouped into sections in a full-width grid, with pull-to-refresh. onStart builds
 * the list from the sorted events cached in DataManager, or shows the logo and call-to-action
 * empty state when there are none. A refresh picks the manually selected city if there is one,
 * otherwise the device location. It fetches filtered events, stores the sorted result back in
 * DataManager and replaces the adapter. A failure shows an alert whose button retries the fetch.
 * Tapping an event opens its detail screen.
 */
package com.cytenia.users.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cytenia.users.R;
import com.cytenia.users.databinding.FragmentEventsBinding;
import com.cytenia.users.managers.DataManager;
import com.cytenia.users.managers.LocationManager;
import com.cytenia.users.models.Location;
import com.cytenia.users.models.Result;
import com.cytenia.users.network.service.EventService;
import com.cytenia.users.ui.Utils;
import com.cytenia.users.ui.activities.EventDetailActivity;
import com.cytenia.users.ui.adapter.EventAdapter;

public class EventsFragment extends Fragment {

    /**
     * Margin values are written into the decoration's outRect, so they are pixels, not dp.
     */
    private static final int MARGIN_NONE = 0;
    private static final int MARGIN_HALF = 10;
    private static final int MARGIN_FULL = 20;
    /**
     * The decoration treats this in-section position as a section header row.
     */
    private static final int SECTION_POSITION = -1;
    private static final int SPAN_COUNT = 2;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null until onStart finds cached events or a refresh succeeds. The item decoration
     * dereferences it.
     */
    private EventAdapter eventAdapter = null;
    private FragmentEventsBinding binding = null;

    public static EventsFragment newInstance() {

        return new EventsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_events, container, false);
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

        // Example: an item at in-section position 0 gets left 20 and right 10, position 1 gets
        // left 10 and right 20, and both get 10 top and bottom. A header gets 0 top, left and
        // right, and keeps 10 at the bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                int index = parent.getChildLayoutPosition(view);
                // The field is read on every layout pass, so an adapter replaced after a refresh
                // is used without re-adding the decoration.
                int position = eventAdapter.getPositionInSection(index);
                outRect.top = MARGIN_HALF;
                outRect.bottom = MARGIN_HALF;

                if (position == SECTION_POSITION) {
                    outRect.top = MARGIN_NONE;
                    outRect.left = MARGIN_NONE;
                    outRect.right = MARGIN_NONE;
                } else if((position % SPAN_COUNT) == 0) {
                    outRect.left= MARGIN_FULL;
                    outRect.right = MARGIN_HALF;
                } else {
                    outRect.right= MARGIN_FULL;
                    outRect.left = MARGIN_HALF;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout = binding.swipeRefreshLayout;
        // Pulling down runs a network fetch. The spinner is cleared in both callbacks of
        // retrieveEvents.
        mSwipeRefreshLayout.setOnRefreshListener(
                this::retrieveEvents
        );

        return (binding.getRoot());
    }

    @Override
    public void onStart() {
        super.onStart();

        // No request is made here. The list comes only from what DataManager already holds, and
        // the adapter is rebuilt each time the fragment starts.
        if(DataManager.getInstance().getSortedEvents() != null && DataManager.getInstance().getSortedEvents().size() > 0) {

            binding.imgLogo.setVisibility(View.INVISIBLE);
            binding.imgCTA.setVisibility(View.INVISIBLE);
            binding.txtCTA.setVisibility(View.INVISIBLE);

            // The event from the tapped section is passed straight to the detail screen.
            eventAdapter = new EventAdapter(getContext(), DataManager.getInstance().getSortedEvents(), event -> {
                EventDetailActivity.start(getContext(), event);
            });
            recyclerView.setAdapter(eventAdapter);
        } else {

            binding.imgLogo.setVisibility(View.VISIBLE);
            binding.imgCTA.setVisibility(View.VISIBLE);
            binding.txtCTA.setVisibility(View.VISIBLE);
        }

    }

    private void retrieveEvents() {

        // Skips the request once the fragment is detached or its activity is closing. This guard
        // also covers the retry path, which calls back into this method.
        if(getActivity() != null && !getActivity().isFinishing()) {

            // A city picked by hand overrides the device coordinates and is sent as the query.
            Location city = DataManager.getInstance().getSelectedCity();
            // Each coordinate falls back independently to the LocationManager instance obtained
            // with the hosting activity.
            String lat = city != null ? city.getLatitude() : LocationManager.getInstance((AppCompatActivity)getActivity()).getLatitude();
            String lon = city != null ? city.getLongitude() : LocationManager.getInstance((AppCompatActivity)getActivity()).getLongitude();

            // The remaining filters, the selected items and the date, are read from DataManager at
            // call time, so a refresh applies the current filters.
            EventService.retrieveFilteredEvents(getActivity(),
                    null,
                    lat,
                    lon,
                    DataManager.getInstance().getSelectedItemsParameter(),
                    DataManager.getInstance().getFilteredDate(),
                    city != null ? city.getCity() : null,
                    events -> {

                        // On success the sorted result is stored, the list is rebuilt from it and
                        // the empty state shows only when it is empty.
                        if(events != null) {

                            DataManager.getInstance().setSortedEvents(events.sortEvents());
                            // Example: an empty sorted map gives VISIBLE, so the empty state
                            // reappears, while an empty adapter is still set.
                            int emptyState = DataManager.getInstance().getSortedEvents().size() > 0 ? View.INVISIBLE : View.VISIBLE;
                            binding.imgLogo.setVisibility(emptyState);
                            binding.imgCTA.setVisibility(emptyState);
                            binding.txtCTA.setVisibility(emptyState);
                            eventAdapter = new EventAdapter(getContext(), DataManager.getInstance().getSortedEvents(), event -> {
                                EventDetailActivity.start(getContext(), event);
                            });
                            recyclerView.setAdapter(eventAdapter);
                        } else {

                            // A null result is treated as a failure. The alert shows the generic
                            // message, and its button calls retrieveEvents again.
                            Utils.showEventErrorAlert(getActivity(),
                                    Result.getGenericMessage(getActivity()),
                                    true,
                                    (dialog, which) -> retrieveEvents());
                        }

                        // Stops the refresh spinner on both the success and null-result paths.
                        mSwipeRefreshLayout.setRefreshing(false);
                    },
                    errorString -> {

                        // The network error text is shown as is, with the same retry action as the
                        // null-result case.
                        Utils.showEventErrorAlert(getActivity(),
                                errorString,
                                true,
                                (dialog, which) -> retrieveEvents());
                        mSwipeRefreshLayout.setRefreshing(false);
                    });
        }
    }
}
