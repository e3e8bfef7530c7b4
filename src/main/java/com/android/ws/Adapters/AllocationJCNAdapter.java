package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.WorkAllocation;
import com.android.ws.domain.WorkAllocationMasterData;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;

/**
 * Job card search rows of WorkAllocation. The screen filters the list itself; this adapter only
 * shows it, with the typed text highlighted.
 */
public class AllocationJCNAdapter extends ArrayAdapter<WorkAllocationMasterData> {

    private Context context;
    private int resource;
    private ArrayList<WorkAllocationMasterData> items;

    public AllocationJCNAdapter(Context context, int resource, ArrayList<WorkAllocationMasterData> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String searchString = WorkAllocation.queryString.trim();
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }
        WorkAllocationMasterData objectItem = items.get(position);

        if (objectItem != null) {
            TextView tt1 = (TextView) view.findViewById(R.id.jc_number);
            TextView tt2 = (TextView) view.findViewById(R.id.aplcnt_name);
            TextView startDate = (TextView) view.findViewById(R.id.startDate);
            TextView endDate = (TextView) view.findViewById(R.id.endDate);
            View devider = view.findViewById(R.id.devider);

            startDate.setText(objectItem.getDemand_dateFrom());
            endDate.setText(objectItem.getDemand_dateTo());
            tt1.setText(GlobalMethods.highlight(searchString, objectItem.getReg_no()));
            tt2.setText(GlobalMethods.highlight(searchString, objectItem.getApp_name()));

            if (position == (items.size() - 1)) {
                devider.setVisibility(View.GONE);
            } else {
                devider.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
