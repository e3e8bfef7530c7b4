/*
 * Shows bulk-demand workers as rows with a name, a job card number and a checkbox, and keeps the
 * ticked workers in selectedItems across scrolling and filtering. A row click only flips the
 * checkbox, and the checkbox listener is the single place that adds a worker to or removes one
 * from selectedItems. filter narrows the shown rows by job card number and redraws them.
 */
package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.domain.WorkBulkDemandInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.Locale;

/**
 * Checkbox list of WorkBulkDemandInfoBean. workerList is the shown list and is rewritten
 * by filter; arraylist is the full set it filters from.
 */
public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    private List<WorkBulkDemandInfoBean> workerList = null;
    private ArrayList<WorkBulkDemandInfoBean> arraylist;
    /**
     * Keyed by object identity rather than equals, so two beans with equal fields are tracked
     * separately. Because the set holds beans rather than positions, a tick stays with its worker
     * when filtering moves rows.
     */
    private final Set<WorkBulkDemandInfoBean> selectedItems =
            Collections.newSetFromMap(new IdentityHashMap<WorkBulkDemandInfoBean, Boolean>());

    public ListViewAdapter(Context context,
                           List<WorkBulkDemandInfoBean> workerList) {
        mContext = context;
        this.workerList = workerList;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<WorkBulkDemandInfoBean>();
        // Copied rather than shared because filter clears workerList, which is the caller's own
        // list.
        this.arraylist.addAll(workerList);
    }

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
        // The position doubles as the id, so ids shift whenever filter reorders or shrinks the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the views are looked up
        // only when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.demandworkerlist, null);
            holder.name = (TextView) view.findViewById(R.id.applicant_name);
            holder.jobcardid = (TextView) view.findViewById(R.id.jc_no);
            holder.isselected = (CheckBox) view.findViewById(R.id.workerselectionbox);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();

        }
        // Set the results into TextViews
        holder.name.setText(workerList.get(position).getApplicant_name());
        holder.jobcardid.setText(workerList.get(position).getReg_no());
        final WorkBulkDemandInfoBean item = workerList.get(position);
        // The listener is detached before setChecked so that the listener left on a recycled row,
        // which still points at the worker previously shown there, does not add or remove that
        // worker.
        holder.isselected.setOnCheckedChangeListener(null);
        holder.isselected.setChecked(selectedItems.contains(item));
        holder.isselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            }
        });

        // Toggle the checkbox when the row is clicked

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                System.out.println("-----setOnClickListener");

                // Flipping the checkbox fires the listener attached above, which updates
                // selectedItems for this row's worker.
                if (holder.isselected.isChecked()){
                    System.out.println("-----if selected true");
                    holder.isselected.setChecked(false);
                }else{
                    System.out.println("-----if selected false");
                    holder.isselected.setChecked(true);
                }



            }
        });
        return view;

    }

    // Filter by job card number
    public void filter(String charText) {
        // Matching ignores case under the default locale; for example, the text "ab12" keeps a
        // worker whose number is "AB123". An empty string puts every worker back from arraylist.
        charText = charText.toLowerCase(Locale.getDefault());
        workerList.clear();
        if (charText.length() == 0) {
            workerList.addAll(arraylist);
        } else {
            for (WorkBulkDemandInfoBean wp : arraylist) {
                if (wp.getReg_no().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    workerList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }



}
