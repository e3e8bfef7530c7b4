/*
 * Shows workers in a list with a checkbox per row and a text filter on job card number. Tapping a
 * row flips its checkbox and adds or removes the bean in selectedItems, and getView restores each
 * box from that set. filter() rebuilds workerList, the caller's own list, from the arraylist copy
 * taken at construction, then redraws.
 */
package com.android.ws;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ws.domain.WorkBulkDemandInfoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

/**
 * Worker list with a checkbox per row. workerList is what is shown; arraylist is the full
 * copy that filter() searches.
 */
public class ListViewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<WorkBulkDemandInfoBean> workerList = null;
    private ArrayList<WorkBulkDemandInfoBean> arraylist;
    /**
     * Holds the chosen beans across view recycling and filtering; whether two beans count as one
     * follows their equals and hashCode.
     */
    private final Set<WorkBulkDemandInfoBean> selectedItems = new HashSet<WorkBulkDemandInfoBean>();

    public ListViewAdapter(Context context,
                           List<WorkBulkDemandInfoBean> workerList) {
        mContext = context;
        this.workerList = workerList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<WorkBulkDemandInfoBean>();
        this.arraylist.addAll(workerList);
    }

    /**
     * Caches the three row views and rides on the row as its tag, so findViewById runs only when a
     * row is inflated.
     */
    public class ViewHolder {
        TextView name;
        TextView jobcardid;
        CheckBox isselected;
    }

    @Override
    public int getCount() {
        return workerList.size();
    }

    @Override
    public WorkBulkDemandInfoBean getItem(int position) {
        return workerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same bean gets a different id after filter() changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.demandworkerlist, null);
            // Locate the views in the row layout
            holder.name = (TextView) view.findViewById(R.id.applicant_name);
            holder.jobcardid = (TextView) view.findViewById(R.id.jc_no);
            holder.isselected = (CheckBox) view
                    .findViewById(R.id.workerselectionbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.name.setText((workerList.get(position)
                .getApplicant_name()));
        holder.jobcardid.setText(workerList.get(position).getReg_no());
        final WorkBulkDemandInfoBean item = workerList.get(position);
        // Set on every bind because a recycled row still shows the check state of the bean it last
        // held.
        holder.isselected.setChecked(selectedItems.contains(item));

        // Replaced on every bind so the listener toggles the bean now shown in this row, not the
        // one the row was first inflated for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("-----setOnClickListener");
                if (holder.isselected.isChecked()) {
                    System.out.println("-----if selected true");
                    holder.isselected.setChecked(false);
                    selectedItems.remove(item);

                } else {
                    System.out.println("-----if selected false");
                    holder.isselected.setChecked(true);
                    selectedItems.add(item);

                }
            }
        });

        return view;
    }

    // Filters the list by job card number
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing workerList empties the list the caller passed in; arraylist is the only full
        // copy left to refill it from.
        workerList.clear();
        // Empty text restores every worker in the original order.
        if (charText.length() == 0) {
            workerList.addAll(arraylist);
        } else {
            for (WorkBulkDemandInfoBean wp : arraylist) {
                // Both sides are lower-cased with the default locale before contains, so "ab12"
                // matches a job card "AB123".
                if (wp.getReg_no().toLowerCase(Locale.getDefault()).contains(charText)) {
                    workerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
