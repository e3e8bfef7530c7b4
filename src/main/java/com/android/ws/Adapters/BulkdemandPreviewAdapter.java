package com.android.ws.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.domain.workpreviewdemand;

import java.util.List;

/**
 * Shows one applicant per row from a workpreviewdemand list, filling the name and registration
 * number into the layout given as resource.
 */
public class BulkdemandPreviewAdapter extends ArrayAdapter {

    private List<workpreviewdemand> objectList;
    private int layResource;
    private Context context;

    //constructor for this custom adapter needs some other parameters such
    //as the resource and the object list / array we use to create our items.
    public BulkdemandPreviewAdapter(@NonNull Activity activity, @LayoutRes int resource, List<workpreviewdemand> objectList) {
        super(activity, resource, objectList);
        this.layResource = resource;
        this.objectList = objectList;
        this.context = activity;
    }

    //we need to override the getview method to use it with our custom adapter.
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        //we simply set the convert view which is basically the view that we use as the list item
        View mCustomView = convertView;

        //we first check if view exists so there is no need to inflate it once again
        if (mCustomView == null) {
            // Inflate only when no recycled row is passed in. A reused row already holds the
            // layResource layout.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCustomView = layoutInflater.inflate(layResource, parent, false);
        }

        //we create a new viewholder for the list item views
        ViewHolder holder = new ViewHolder();

        // The holder is built anew on every call and never kept as the row's tag, so both lookups
        // also run for recycled rows.
        holder.applicantName= (TextView) mCustomView.findViewById(R.id.preview_applicant_name);
        holder.applicantJobCardNo= (TextView) mCustomView.findViewById(R.id.preview_jc_no);


        //we set the texts of our list item views with the corresponding values
        holder.applicantName.setText(objectList.get(position).getApplicant_name());
        // The registration number follows a leading space inside parentheses, e.g. "12" is shown
        // as " (12)".
        holder.applicantJobCardNo.setText(" ("+objectList.get(position).getReg_no()+")");

        //return the new listitem to the list
        return mCustomView;
    }

    //holds the views of a list item
    static class ViewHolder {

        public CheckBox selectApplicant;
        TextView applicantName,applicantJobCardNo ;
    }


}
