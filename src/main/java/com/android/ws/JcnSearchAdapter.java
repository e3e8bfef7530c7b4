/*
 * Backs an autocomplete field with JcnNameModel entries, matching typed text against applicant
 * name and registration number. The filter searches tempItems on Filter's worker thread, stores
 * the typed text in srchText and hands back at most 21 matches. publishResults then clears the
 * adapter, adds each match and keeps the list in suggestions for getItem. getView draws each row
 * from items and colours every occurrence of srchText in both labels through highlight. Picking a
 * row puts its registration number and a trailing space into the field.
 */
package com.android.ws;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JcnSearchAdapter extends ArrayAdapter {
    Context context;
    int resource;
    List<JcnNameModel> items;
    List<JcnNameModel> tempItems;
    List<JcnNameModel> suggestions;
    /**
     * Last constraint seen by performFiltering, empty for null; highlight returns plain text for
     * an empty search, so rows drawn before any filter run show no colour.
     */
    private String srchText="";

    public JcnSearchAdapter(Context context,
                              int resource, List<JcnNameModel> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // Keep an unfiltered copy to search in
        tempItems = new ArrayList<JcnNameModel>(items);
        suggestions = new ArrayList<JcnNameModel>();
    }

    @Override
    public Object getItem(int i) {
        // Reads suggestions, the list last published by the filter, not items; until a non-empty
        // result is published it returns null for every position.
        return  suggestions.isEmpty() ? null : suggestions.get(i);
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_view_auto_complete, parent, false);
        }
        // Row data is read from items by position, while getItem reads suggestions.
        JcnNameModel p = items.get(position);
        if (p != null) {
            TextView lblName = (TextView) v.findViewById(R.id.jc_number);
            TextView lblFName = (TextView) v.findViewById(R.id.aplcnt_name);
            if (lblName != null) {
                lblName.setText(highlight(srchText,p.getRegNo()));
                lblFName.setText(highlight(srchText,p.getApplicantName()));
            }

        }


        return v;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            JcnNameModel p = (JcnNameModel) resultValue;
            String jc_number = p.getRegNo();
            String name = p.getApplicantName();
            // Text written into the field when a row is picked: the registration number followed
            // by one space.
            return jc_number +" ";
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Saved before the null check so that a null constraint resets the highlight text to
            // empty.
            srchText = constraint == null ? "" : constraint.toString();
            if (constraint != null) {
                List<JcnNameModel> suggestions = new ArrayList<JcnNameModel>();
                for (int i =0;i<tempItems.size();i++) {
                    // matching keeps an entry that hits on both name and number from being added
                    // twice; the name is tested first.
                    boolean   matching=false;
                    if(tempItems.get(i).getApplicantName().toLowerCase().contains(constraint.toString().toLowerCase())){
                        suggestions.add(tempItems.get(i));
                        matching=true;
                    }
                    if(matching==false){

                        if(tempItems.get(i).getRegNo().toLowerCase().contains(constraint.toString().toLowerCase())){
                            suggestions.add(tempItems.get(i));
                        }
                    }
                    // Checked after each entry, so the loop stops once 21 matches are held: the
                    // 21st add makes size 21, which is over 20.
                    if(suggestions.size()>20){
                        break;
                    }
                }
                FilterResults filterResults = new FilterResults();
                // This run's own list is handed over, and getItem reads it once it is
                // published.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return  filterResults;
            } else {
                // A null constraint gives an empty result with count 0, which publishResults
                // ignores, leaving the previous rows in place.
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<JcnNameModel> filterList = (ArrayList<JcnNameModel>) results.values;
            // Zero matches also leave the shown list untouched, so a search with no hits keeps the
            // last matching rows.
            if (results != null && results.count > 0) {
                clear();
                suggestions = filterList;
                for (JcnNameModel people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    public static CharSequence highlight(String search, String originalText) {
        // Accents are dropped for matching, and each run of marks is removed, so a precomposed
        // letter keeps its length: "José" becomes "jose" (4 chars), as in the original.
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.ENGLISH);

        // Only the text is stripped of accents and the search is only lower-cased, so "ose" finds
        // index 1 in "jose" and colours "osé" in "José".
        int start = normalizedText.indexOf(search.toLowerCase(Locale.ENGLISH));
        if (start < 0 || search.isEmpty()) {
            return originalText;
        } else {
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // Offsets come from the normalized text but are applied to originalText; Math.min
                // keeps both ends within originalText's length.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new ForegroundColorSpan(Color.BLUE), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts after this match, so matches never overlap.
                start = normalizedText.indexOf(search.toLowerCase(Locale.ENGLISH), start + search.length());
            }

            return highlighted;
        }
    }
}
