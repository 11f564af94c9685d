/*
 * Supplies one titled group of event rows to a sectioned RecyclerView adapter, using the event
 * item and header layouts. Each row is filled by EventViewHolder, and the header by
 * EventHeaderViewHolder from the section key. A row click goes to the registered listener while it
 * is still reachable; otherwise the event is sent out as a JSON broadcast.
 */
package com.cytenia.users.ui.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytenia.users.R;
import com.cytenia.users.models.Event;
import com.google.gson.Gson;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.lang.ref.SoftReference;
import java.util.List;

public class EventSection extends StatelessSection {

    private Context mContext;
    /**
     * Held softly, so the garbage collector may clear it under memory pressure; that is why every
     * click re-checks get().
     */
    private final SoftReference<EventSection.ClickListener> listenerRef;
    private String mSection;
    private List<Event> mItemList;
    /**
     * Action of the broadcast sent when no listener is reachable; receivers read the event JSON
     * from the "event" extra.
     */
    public static final String EVENT_CLICKED = "com.cytenia.users.EventClicked";

    public interface ClickListener {
        void onEventClicked(Event event);
    }

    public EventSection(Context context, String section, List<Event> itemList, ClickListener clickListener) {
        super(new SectionParameters.Builder(R.layout.recyclerview_event_item)
                .headerResourceId(R.layout.recyclerview_event_header_item)
                .build());

        mContext = context;
        listenerRef = new SoftReference<>(clickListener);
        mItemList = itemList;
        mSection = section;
    }

    @Override
    public int getContentItemsTotal() {
        return mItemList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new EventViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EventViewHolder eventHolder = (EventViewHolder) holder;

        // position counts rows within this section only, so it indexes mItemList directly.
        final Event event = mItemList.get(position);
        eventHolder.setEvent(event);

        eventHolder.itemView.setOnClickListener(v -> {
            if (event != null && listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onEventClicked(event);
            } else {
                // Fallback when the listener is gone: the event is serialised with Gson and
                // broadcast through mContext, so a receiver registered for EVENT_CLICKED can still
                // handle the click.
                Intent intent = new Intent(EVENT_CLICKED);
                Gson gson = new Gson();
                String strEvent = gson.toJson(event);
                intent.putExtra("event", strEvent);
                mContext.sendBroadcast(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new EventHeaderViewHolder(mContext, view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final EventHeaderViewHolder headerHolder = (EventHeaderViewHolder) holder;

        // With no section key, the header keeps whatever text its layout or a previous bind left.
        if (mSection != null) {
            headerHolder.setTitle(mSection);
        }
    }
}
