package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SectionedRecyclerViewAdapter: lays its sections one after another, inflates their
 * layouts and binds each row through its section with the position within that section.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    /**
     * The row's position among its section's content rows; -1 for a header row and for a
     * position outside the adapter.
     */
    public int getPositionInSection(int position) {
        int[] found = locate(position);
        return found == null ? -1 : found[1];
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * Twice the section index, plus one for a content row.
     */
    @Override
    public int getItemViewType(int position) {
        int[] found = locate(position);
        if (found == null) {
            throw new IndexOutOfBoundsException("Invalid position " + position);
        }
        return found[0] * 2 + (found[1] < 0 ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                header ? section.parameters.headerResourceId : section.parameters.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] found = locate(position);
        if (found == null) {
            throw new IndexOutOfBoundsException("Invalid position " + position);
        }
        Section section = sections.get(found[0]);
        if (found[1] < 0) {
            section.onBindHeaderViewHolder(holder);
        } else {
            section.onBindItemViewHolder(holder, found[1]);
        }
    }

    /**
     * {section index, position in section or -1 for its header}, or null when out of range.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < sections.size() && position >= 0; i++) {
            Section section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                return new int[] {i, section.hasHeader() ? offset - 1 : offset};
            }
            start += total;
        }
        return null;
    }
}
