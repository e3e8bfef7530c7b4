/*
 * Shows an array of strings as checkable rows and marks one chosen row with a tick; setSelected
 * records the position and asks the list to redraw its rows.
 */
package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.android.ws.R;

public class CustomAdapterLanguage extends BaseAdapter{
    Context context;
    String[] names;
    LayoutInflater inflter;
    String value;
    /**
     * -1 means no row is chosen yet, and in that state getView leaves each row's check state as
     * the layout defines it.
     */
    int selectedPosition=-1;


    public CustomAdapterLanguage(Context applicationContext, String[] names) {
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
        // A fresh view is inflated on each call, so a tick set on an earlier row never carries
        // into this one.
        view = inflter.inflate(R.layout.list_view_items, null);
        CheckedTextView names = (CheckedTextView) view.findViewById(R.id.simpleCheckedTextView);
        names.setText(this.names[i]);
        if(selectedPosition != -1) {
            if (selectedPosition == i) {
                names.setCheckMarkDrawable(R.drawable.ic_success_tick);
                names.setChecked(true);
            } else {
                names.setCheckMarkDrawable(0);
                names.setChecked(false);
            }
        }
        return view;
    }

    public void setSelected(int position) {
        selectedPosition=position;
        notifyDataSetChanged();
    }

}
