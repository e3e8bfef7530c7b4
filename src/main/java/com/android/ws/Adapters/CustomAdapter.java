/*
 * Builds list rows from ListModels entries, each showing an icon, a title and a trailing icon
 * taken from the model at that position, and stores that model's tag on the row.
 */
package com.android.ws.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ws.ListModels;
import com.android.ws.R;

import java.util.List;

public class CustomAdapter extends ArrayAdapter {

    private final Activity context;
    private List<ListModels> objectlist;

    public CustomAdapter(Activity context, List<ListModels> objectlist) {
        super(context, R.layout.list_item_view, objectlist);
        this.context = context;
        this.objectlist = objectlist;

    }

    /**
     * Inflates a new row on every call and ignores the recycled view, so nothing from an earlier
     * row carries over; all three views are filled from the same list entry.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_item_view, null, true);
        TextView subjectTitle = rowView.findViewById(R.id.subject_title);
        ImageView subjectIcon = rowView.findViewById(R.id.subject_icon);
        ImageView nexticon = rowView.findViewById(R.id.next_icon);



        subjectIcon.setImageResource(objectlist.get(position).getSubjectIcon());
        subjectTitle.setText(objectlist.get(position).getSubjectName());
        nexticon.setImageResource(objectlist.get(position).getNextIconRes());


        // Code holding the row can read the model's tag back with getTag.
        rowView.setTag(objectlist.get(position).getSubjectTags());

        return rowView;

    }
}
