/*
 * Presents a list of strings in a dropdown and narrows it to the entries that contain the typed
 * text, ignoring case. The full list is copied once at construction, and every filter pass
 * searches that copy. Matches then replace the adapter's shown items, which getView reads by
 * position.
 */
package com.tencent.qqsports.httpengine.redirect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoSuggestAdapter extends ArrayAdapter<String> {
    private Context context;
    private int resource;
    private List<String> items;
    /**
     * Snapshot of the starting list. Filtering always searches this copy, so entries dropped from
     * the shown list by an earlier filter can match again.
     */
    private List<String> tempItems;
    private List<String> suggestions;

    public AutoSuggestAdapter(Context context, int resource, List<String> val) {
        super(context, resource, 0, val);
        this.context = context;
        this.resource = resource;
        this.items = val;
        tempItems = new ArrayList<>(val);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one. A new row is inflated only when convertView is
        // null, and a plain TextView is used if no inflater is available.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                convertView = inflater.inflate(resource, parent, false);
            } else {
                convertView = new TextView(context);
            }
        }
        // `items` is the list given to the ArrayAdapter, so after publishResults calls clear() and
        // add(), it holds the current matches.
        final String lang = items.get(position);
        if (lang != null && convertView instanceof TextView) {
            ((TextView) convertView).setText(lang);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<String> matches = new ArrayList<>();
                for (String item : tempItems) {
                    // Compares both sides in lower case. For example, the constraint "Ba" matches
                    // "basketball" and "Baseball".
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, so publishResults leaves the shown
                // list unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With no matches, the previous list stays on screen rather than being emptied.
            if (results.count > 0) {
                clear();
                for (String lang : filterList) {
                    add(lang);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
