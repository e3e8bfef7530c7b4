package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.domain.WorkBulkDemandInfoBean;

import java.util.ArrayList;

/**
 * Worker rows of NregaBulkDemandList. The tick shows the bean's selected flag, which the list's
 * item click flips.
 */
public class BulkDemandListAdapter extends ArrayAdapter<WorkBulkDemandInfoBean> {

    private Context context;
    private int resource;
    private ArrayList<WorkBulkDemandInfoBean> items;

    public BulkDemandListAdapter(Context context, int resource, ArrayList<WorkBulkDemandInfoBean> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }
        WorkBulkDemandInfoBean bean = items.get(position);

        TextView name = (TextView) view.findViewById(R.id.applicant_name);
        TextView jobcardid = (TextView) view.findViewById(R.id.jc_no);
        CheckBox isselected = (CheckBox) view.findViewById(R.id.workerselectionbox);

        name.setText(bean.getApplicant_name());
        jobcardid.setText(bean.getReg_no());
        isselected.setChecked(bean.isSelected());

        return view;
    }
}
