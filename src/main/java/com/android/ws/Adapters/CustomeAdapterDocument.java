/*
 * Lists an array of strings as checkable rows and ticks the row whose position was passed to
 * setSelected, which then redraws the list.
 */
package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.ws.R;

public class CustomeAdapterDocument extends BaseAdapter{
    Context context;
    String[] names;
    LayoutInflater inflter;
    String value;
    /**
     * -1 matches no row because positions start at 0, so no row is ticked until setSelected is
     * called.
     */
    int selectedPosition=-1;


    public CustomeAdapterDocument(Context applicationContext, String[] names) {
        this.context = applicationContext;
        this.names = names;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.list_view_items, null);
        CheckedTextView name = (CheckedTextView) view.findViewById(R.id.simpleCheckedTextView);
        name.setText(names[i]);
        // Only the chosen row is changed; the other rows stay unticked because each call inflates
        // a fresh view from the layout.
        if (i == selectedPosition) {
            name.setCheckMarkDrawable(R.drawable.ic_success_tick);
            name.setChecked(true);
        }
        return view;
    }

    public void setSelected(int position) {
        selectedPosition=position;
        notifyDataSetChanged();
    }

}
