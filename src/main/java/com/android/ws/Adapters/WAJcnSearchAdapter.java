/*
 * Backs an autocomplete field with WorkAllocationMasterData entries, matching the typed text
 * against applicant names and then registration numbers. The filter scans tempItems, a copy of the
 * starting list, and keeps at most 21 matches; publishResults stores them in suggestions and
 * rebuilds the adapter's contents from them. getView reads items to draw the registration number,
 * the name and the demand dates, highlights srchText in the number and the name, and hides the
 * divider under the last row.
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
import com.android.ws.domain.WorkAllocationMasterData;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;
import java.util.List;

public class WAJcnSearchAdapter extends ArrayAdapter {
    Context context;
    int resource;
     List<WorkAllocationMasterData> items,tempItems,suggestions;
     /**
      * The last constraint the filter saw, set in performFiltering and used by getView for
      * highlighting.
      */
     private String srchText="";

    public WAJcnSearchAdapter (Context context, int resource, List<WorkAllocationMasterData> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
         tempItems = new ArrayList<WorkAllocationMasterData>(items);
        suggestions = new ArrayList<WorkAllocationMasterData>();
    }

    public Object getItem(int position) {
        Object item = null;
        // Reads suggestions, which stays empty until publishResults stores a non-empty result, so
        // before that every position gives null.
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
            view = inflater.inflate(R.layout.row_view_workallocation_adapter, parent, false);
        }
        // object item based on the position
        WorkAllocationMasterData objectItem = items.get(position);

        // get the views and set the dates and highlighted texts
        if (objectItem != null) {

            TextView tt1 = (TextView) view.findViewById(R.id.jc_number);
            TextView tt2 = (TextView) view.findViewById(R.id.aplcnt_name);

            TextView startDate = (TextView) view.findViewById(R.id.startDate);
            TextView endDate = (TextView) view.findViewById(R.id.endDate);
            View devider = (View) view.findViewById(R.id.devider);

            if (tt1 != null) {
                startDate.setText(objectItem.getDemand_dateFrom());
                endDate.setText(objectItem.getDemand_dateTo());
                tt1.setText(GlobalMethods.highlight(srchText,objectItem.getReg_no()));
                tt2.setText(GlobalMethods.highlight(srchText,objectItem.getApp_name()));
            }

            // For example, with 3 entries, position 2 is the last row and its divider is hidden,
            // while positions 0 and 1 show theirs.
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
            WorkAllocationMasterData objectItem = (WorkAllocationMasterData) resultValue;
             // The registration number plus one trailing space is what goes into the field when a
             // suggestion is picked.
             return objectItem.getReg_no()+" ";
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
           srchText=constraint != null ? constraint.toString() : "";
            if (constraint != null) {
                // This local list shadows the suggestions field, so filtering never touches the
                // field; only publishResults replaces it.
                List<WorkAllocationMasterData> suggestions = new ArrayList<WorkAllocationMasterData>();

                for (int i=0;i<tempItems.size();i++) {
                    String itemName = tempItems.get(i).getApp_name().toLowerCase();

                    boolean isFound= false;

                    // An entry whose name matches is not tested again on its number, so each entry
                    // is added at most once.
                    if (itemName.contains(constraint.toString().toLowerCase())) {
                        suggestions.add(tempItems.get(i));
                        isFound= true;
                    }
                    if (!isFound){
                        if (tempItems.get(i).getReg_no().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            suggestions.add(tempItems.get(i));
                        }
                     }
                    // Ends the scan once more than 20 matches exist, so at most 21 are returned.
                    if (suggestions.size() > 20)
                        break;

                }

                FilterResults filterResults = new FilterResults();
                // The results refer to a new list built by this call.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, which publishResults skips, so the
                // shown entries and suggestions stay as they were.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<WorkAllocationMasterData> filterList = (ArrayList<WorkAllocationMasterData>) results.values;
            if (results != null && results.count > 0) {
                // Set before clear and add so that getItem reads the same entries the rows are
                // rebuilt from.
                suggestions = filterList;
                clear();
                for (WorkAllocationMasterData objectItem : filterList) {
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
