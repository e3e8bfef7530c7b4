package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.WorkAllocation;

import global.buss.logics.GlobalMethods;

import java.util.ArrayList;

/**
 * Work code search rows of WorkAllocation. The screen fills the list; each row shows one work
 * code with the typed text highlighted.
 */
public class AllocationWCAdapter extends ArrayAdapter<String> {

    private Context context;
    private int resource;
    private ArrayList<String> items;

    public AllocationWCAdapter(Context context, int resource, ArrayList<String> items) {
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
        String objectItem = items.get(position);

        if (objectItem != null) {
            TextView tt1 = (TextView) view.findViewById(R.id.contentText);
            View devider = view.findViewById(R.id.divider);

            tt1.setText(GlobalMethods.highlight(searchString, objectItem));

            if (position == (items.size() - 1)) {
                devider.setVisibility(View.GONE);
            } else {
                devider.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
