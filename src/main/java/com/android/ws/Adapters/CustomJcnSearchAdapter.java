/*
 * Draws autocomplete rows that hold a registration number and an applicant name, highlighting the
 * search text read from the static query string on NregaWorkDemand. Rows come from the list given
 * to the constructor, and GlobalMethods.highlight decides how the matched text is marked.
 */
package com.android.ws.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.ws.JcnNameModel;
import com.android.ws.NregaWorkDemand;
import com.android.ws.R;

import global.buss.logics.GlobalMethods;

import java.util.List;

public class CustomJcnSearchAdapter extends ArrayAdapter {

    private Activity context;
    private List<JcnNameModel> objectlist;

    public CustomJcnSearchAdapter(Activity context, int resource, List<JcnNameModel> objectlist) {
        super(context, R.layout.row_view_auto_complete,objectlist);
        this.context = context;
        this.objectlist = objectlist;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read again for every row, so the highlighting follows whatever query is stored at the
        // moment the row is drawn.
        String searchString=NregaWorkDemand.queryString;
        View v = convertView;

        LayoutInflater vi;
        if (v == null) {
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_view_auto_complete, parent, false);
        }
        JcnNameModel p = objectlist.get(position);



        if (p != null) {
            TextView tt1 = (TextView) v.findViewById(R.id.jc_number);
            TextView tt2 = (TextView) v.findViewById(R.id.aplcnt_name);


            // An empty applicant name turns highlighting off for both fields, and the raw values
            // are set instead.
            if(!p.getApplicantName().equals("")){
                tt1.setText(GlobalMethods.highlight(searchString,p.getRegNo()));
                tt2.setText(GlobalMethods.highlight(searchString,p.getApplicantName()));
            }
            else{
                tt1.setText(p.getRegNo());
                tt2.setText(p.getApplicantName());
            }

        }

        return v;


    }



}
