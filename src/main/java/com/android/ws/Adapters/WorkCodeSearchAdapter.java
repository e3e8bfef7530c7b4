/*
 * Backs an autocomplete field with plain strings, keeping those that contain the typed text
 * regardless of case. The filter scans tempItems, a copy of the starting list, and returns up to
 * 21 matches; publishResults stores them in suggestions and refills the adapter. getView draws
 * each string from items with the constraint highlighted and hides the divider under the last row.
 */
package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.android.ws.R;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class WorkCodeSearchAdapter extends ArrayAdapter {
    Context context;
    int resource;
     List<String> items,tempItems,suggestions;
     private String srchText="";

    public WorkCodeSearchAdapter (Context context, int resource, List<String> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
         // Copied once, so every search runs over the full starting set even after publishResults
         // has replaced the adapter's contents.
         tempItems = new ArrayList<String>(items);
        suggestions = new ArrayList<String>();
    }

    public Object getItem(int position) {
        Object item = null;
        // Empty until the first published result, so getItem gives null for every position before
        // then.
        if(!suggestions.isEmpty()) {
            item = suggestions.get(position);
        }
        return item;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_view_single_text, parent, false);
        }
        // object item based on the position
        String objectItem = items.get(position);

        // get the TextView and set the highlighted text
        if (objectItem != null) {

            TextView tt1 = (TextView) view.findViewById(R.id.contentText);
            View devider = (View) view.findViewById(R.id.divider);

            if (tt1 != null) {
                tt1.setText(GlobalMethods.highlight(srchText,objectItem));

            }

            // Hides the divider on the last row only; for example, with 5 strings, position 4
            // loses it.
            if (position == (items.size() - 1)) {
                devider.setVisibility(View.GONE);
            } else {
                devider.setVisibility(View.VISIBLE);
            }

        }

        return view;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String objectItem = (String) resultValue;
             // The chosen string plus a trailing space is what the field receives when a
             // suggestion is picked.
             return objectItem+" ";
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
           srchText=constraint != null ? constraint.toString() : "";
            if (constraint != null) {
                // A local list that shadows the field; the field changes only when publishResults
                // runs.
                List<String> suggestions = new ArrayList<String>();

                for (int i=0;i<tempItems.size();i++) {
                    String itemName = tempItems.get(i).toLowerCase();

                    // A case-insensitive substring test; for example, typing "rd" matches "RD-101"
                    // and "Border".
                    if (itemName.contains(constraint.toString().toLowerCase())) {
                        suggestions.add(tempItems.get(i));
                    }


                    // Breaks once the list passes 20 entries, capping the results at 21.
                    if (suggestions.size() > 20)
                        break;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint returns count 0, so publishResults leaves the current entries
                // in place.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            if (results != null && results.count > 0) {
                suggestions = filterList;
                clear();
                for (String objectItem : filterList) {
                    add(objectItem);
                    notifyDataSetChanged();
                }
            }
        }
    };
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
}
