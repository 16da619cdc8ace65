/*
 * Filters a MatchAdapter by title, case-insensitively. Following the Android Filter contract,
 * performFiltering runs on a worker thread and builds the result list. publishResults then runs on
 * the UI thread, swaps the adapter's visibleMatches and notifies. A non-empty constraint yields
 * new Match copies whose titles contain it; a null or empty constraint yields the full allMatches
 * list itself.
 */
package com.alrino.livetvstreaming.matches;

import android.widget.Filter;

import java.util.ArrayList;

class MatchFilter extends Filter {

    final MatchAdapter adapter;

    MatchFilter(MatchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<Match> filteredList = new ArrayList<>();

        // Guards a null allMatches by snapshotting the currently visible rows as the full set.
        if (adapter.allMatches == null) {
            adapter.allMatches = new ArrayList<>(adapter.visibleMatches);
        }

        if (constraint != null && constraint.length() != 0) {
            constraint = constraint.toString().toLowerCase();
            for (int i = 0; i < adapter.allMatches.size(); i++) {
                String filterableString = adapter.allMatches.get(i).getTitle();
                // For example, constraint "Cup" becomes "cup", and the title "World Cup Final"
                // lowercases to "world cup final", which contains "cup", so that match is kept.
                if (filterableString.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    // Each kept match is copied field by field into a new Match, so the filtered
                    // entries are separate objects from those in allMatches.
                    Match m = new Match();
                    m.setMatchId(adapter.allMatches.get(i).getMatchId());
                    m.setTitle(adapter.allMatches.get(i).getTitle());
                    m.setImageUrl(adapter.allMatches.get(i).getImageUrl());
                    m.setSubtitle(adapter.allMatches.get(i).getSubtitle());
                    m.setCategory(adapter.allMatches.get(i).getCategory());
                    m.setLink(adapter.allMatches.get(i).getLink());
                    m.setStatus(adapter.allMatches.get(i).getStatus());
                    filteredList.add(m);
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        } else {
            results.count = adapter.allMatches.size();
            // Returns the allMatches list object itself, not a copy, so clearing the filter makes
            // visibleMatches and allMatches the same list again.
            results.values = adapter.allMatches;
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleMatches = (ArrayList<Match>) results.values;
        adapter.notifyDataSetChanged();
    }
}
