/*
 * Builds a sectioned list of events: each entry of the sorted map becomes one EventSection, titled
 * by its key. Every section shares the same click listener.
 */
package com.cytenia.users.ui.adapter;

import android.content.Context;

import com.cytenia.users.models.Event;
import com.cytenia.users.ui.views.EventSection;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class EventAdapter extends SectionedRecyclerViewAdapter {

    public EventAdapter(Context context, TreeMap<String, List<Event>> sortedEvents, EventSection.ClickListener clickListener) {

        Set<String> set = sortedEvents.keySet();
        Iterator<String> iterator = set.iterator();

        // TreeMap iterates keys in ascending order, so sections appear in the map's sorted key
        // order.
        while(iterator.hasNext()) {
            String key = iterator.next();
            List<Event> value = sortedEvents.get(key);
            this.addSection(new EventSection(context, key, value, clickListener));
        }

        // Sections were added after construction, so the list is told to redraw with them.
        this.notifyDataSetChanged();
    }
}
