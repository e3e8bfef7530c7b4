/*
 * Backs an autocomplete field with JcnNameModel entries that are matched against the typed text.
 * The Filter searches tempItems, a copy of the starting list taken in the constructor, and builds
 * at most 21 matches; publishResults then clears the adapter and adds the matches back. getView
 * reads items and highlights srchText, the last constraint the filter saw, in both the
 * registration number and the applicant name.
 */
package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.android.ws.JcnNameModel;
import com.android.ws.R;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class JcnSearchAdapter extends ArrayAdapter {
    Context context;
    int resource;
     List<JcnNameModel> items,tempItems,suggestions;
     /**
      * Written by performFiltering, which Android's Filter runs on a worker thread, and read by
      * getView when rows are drawn.
      */
     private String srchText="";

    public JcnSearchAdapter (Context context, int resource, List<JcnNameModel> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
         // Snapshot of the starting entries; every search scans this copy, so entries dropped from
         // the shown list by an earlier filter can match again.
         tempItems = new ArrayList<JcnNameModel>(items);
        suggestions = new ArrayList<JcnNameModel>();
    }

    /**
     * Reads items, the list the adapter displays, and returns null while it is empty.
     */
    public Object getItem(int position) {
        Object item = null;
        if(!items.isEmpty()) {
            item = items.get(position);
        }
        return item;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // inflate the layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_view_auto_complete, parent, false);
        }
        // object item based on the position
        JcnNameModel objectItem = items.get(position);

        // get the TextViews and set the highlighted texts
        if (objectItem != null) {

            TextView tt1 = (TextView) view.findViewById(R.id.jc_number);
            TextView tt2 = (TextView) view.findViewById(R.id.aplcnt_name);

            if (tt1 != null) {
                tt1.setText(GlobalMethods.highlight(srchText,objectItem.getRegNo()));
                tt2.setText(GlobalMethods.highlight(srchText,objectItem.getApplicantName()));
            }
        }

        return view;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            JcnNameModel objectItem = (JcnNameModel) resultValue;
             // Text placed in the field when a suggestion is picked: the registration number
             // followed by one space.
             return objectItem.getRegNo()+" ";
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
           srchText=constraint != null ? constraint.toString() : "";
            if (constraint != null) {
                // Built fresh on each run. For example, with constraint "ab", an entry whose name
                // contains "Ab" is added by the name test, and its number is then not checked, so
                // the entry appears only once.
                suggestions = new ArrayList<JcnNameModel>();

                for (int i=0;i<tempItems.size();i++) {
                    String itemName = tempItems.get(i).getApplicantName().toLowerCase();

                    boolean isFound= false;

                    if (itemName.contains(constraint.toString().toLowerCase())) {
                        suggestions.add(tempItems.get(i));
                        isFound= true;
                    }
                    if (!isFound){
                        if (tempItems.get(i).getRegNo().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(tempItems.get(i));
                        }
                     }
                    // Stops once the list grows past 20, so at most 21 suggestions are returned.
                    if (suggestions.size() > 20)
                        break;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results with count 0, which publishResults
                // ignores, so the shown list stays as it was.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<JcnNameModel> filterList = (ArrayList<JcnNameModel>) results.values;
            // With no matches, the current rows stay in place rather than the list being emptied.
            if (results != null && results.count > 0) {
                clear();
                for (JcnNameModel objectItem : filterList) {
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
