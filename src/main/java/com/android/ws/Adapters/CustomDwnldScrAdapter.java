/*
 * Fills list rows with an icon and a title from each ListModels entry and stores the entry's tag
 * on the row; the row count is the size of the list given to the constructor.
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

public class CustomDwnldScrAdapter extends ArrayAdapter {

    private final Activity context;
    private List<ListModels> contentList;

    public CustomDwnldScrAdapter(Activity context, List<ListModels> contentList) {
        super(context, R.layout.dwnd_list_item_view, contentList);
        this.context = context;
        this.contentList = contentList;

    }

    /**
     * Inflates a new row for every position rather than reusing the passed view, then reads the
     * icon, name and tag from the same entry.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.dwnd_list_item_view, null, true);
        TextView subjectTitle = rowView.findViewById(R.id.subject_title);
        ImageView subjectIcon = rowView.findViewById(R.id.subject_icon);

        subjectIcon.setImageResource(contentList.get(position).getSubjectIcon());
        subjectTitle.setText(contentList.get(position).getSubjectName());

        rowView.setTag(contentList.get(position).getSubjectTags());

        return rowView;
    }

    @Override
    public int getCount() {
        // Reads contentList directly, so entries added to or removed from that list change the row
        // count the list view sees.
        return contentList.size();
    }
}
