package com.android.ws.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Count comes from names. Like CustomAdapterLanguage, it has no item objects and every id is 0.
 */
public class CustomeAdapterDocument extends BaseAdapter{
    Context context;
    String[] names;
    LayoutInflater inflter;
    String value;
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
        return view;
    }

    /**
     * Stores the chosen position and asks the list to redraw.
     */
    public void setSelected(int position) {
        selectedPosition=position;
        notifyDataSetChanged();
    }

}
