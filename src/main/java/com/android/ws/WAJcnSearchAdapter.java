/*
 * An auto-complete adapter that searches work allocation records by applicant name or registration
 * number and colours the typed text in each row. The constructor keeps a full copy in tempItems,
 * because clear and add in publishResults change the list given to super, which is items.
 * nameFilter searches tempItems, saves the typed text in srchText and swaps the matches into the
 * adapter. getView draws rows from items and uses highlight to colour the matches blue.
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

import com.android.ws.domain.WorkAllocationMasterData;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WAJcnSearchAdapter extends ArrayAdapter {
	Context context;
	int resource;
	List<WorkAllocationMasterData> items, tempItems, suggestions;
	private String srchText = "";

	public WAJcnSearchAdapter(Context context, int resource,
			List<WorkAllocationMasterData> items) {
		super(context, resource, items);
		this.context = context;
		this.resource = resource;
		this.items = items;
		// copy of all items that filtering searches through
		tempItems = new ArrayList<WorkAllocationMasterData>(items);
		suggestions = new ArrayList<WorkAllocationMasterData>();
	}

	/**
	 * Positions index suggestions, which publishResults sets to the latest matches; until a filter
	 * returns results, this returns null.
	 */
	@Override
	public Object getItem(int position) {
		if (!suggestions.isEmpty())
			return suggestions.get(position);
		else
			return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.row_view_workallocation_adapter, parent, false);
		}
		// Rows are read from items, which the filter refills through clear and add.
		WorkAllocationMasterData people = items.get(position);
		if (people != null) {
			TextView jcn_no = (TextView) convertView
					.findViewById(R.id.jc_number);
			TextView name = (TextView) convertView.findViewById(R.id.aplcnt_name);
			TextView startDateTv = (TextView) convertView.findViewById(R.id.startDate);
			TextView endDateTv = (TextView) convertView.findViewById(R.id.endDate);
			View divider = (View) convertView.findViewById(R.id.devider);

			if (jcn_no != null) {
				startDateTv.setText(people.getDemand_dateFrom());
				endDateTv.setText(people.getDemand_dateTo());
				jcn_no.setText(highlight(srchText, people.getReg_no()));
				name.setText(highlight(srchText, people.getApp_name()));
			}
			// The divider is hidden under the last row only.
			if (position == items.size() - 1) {
				divider.setVisibility(View.GONE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Choosing a row puts the registration number plus a trailing space into the text
			// field.
			String str = ((WorkAllocationMasterData) resultValue).getReg_no();
			String str1 = ((WorkAllocationMasterData) resultValue).getApp_name();
			return str + " ";
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			
			if (constraint != null) {
				// srchText is written here on the filter's worker thread and read later by getView
				// for highlighting.
				srchText = constraint.toString();
				List<WorkAllocationMasterData> suggestions = new ArrayList<WorkAllocationMasterData>();
				// Each record is added at most once, case-insensitively: on a name match first,
				// otherwise on a registration number match.
				for (int itemFeed = 0; itemFeed < tempItems.size(); itemFeed++) {
					boolean match = false;
					if (tempItems
							.get(itemFeed)
							.getApp_name()
							.toLowerCase()
							.contains(constraint.toString().toLowerCase())) {
						suggestions.add(tempItems.get(itemFeed));
						match = true;
					}

					if (!match) {
						if (tempItems.get(itemFeed)
								.getReg_no()
								.toLowerCase()
								.contains(constraint.toString().toLowerCase())) {
							suggestions.add(tempItems.get(itemFeed));
						}
					}

					// The loop stops once more than 20 matches exist, so at most 21 suggestions
					// come back.
					if (suggestions.size() > 20)
						break;
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = suggestions;
				filterResults.count = suggestions.size();
				return filterResults;
			} else {
				// A null constraint gives an empty result, which publishResults ignores, so the
				// list shown stays unchanged.
				return new FilterResults();
			}
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			List<WorkAllocationMasterData> filterList = (ArrayList<WorkAllocationMasterData>) results.values;
			// With no matches, the previous suggestions stay on screen.
			if (results != null && results.count > 0) {
				suggestions = filterList;
				clear();
				for (WorkAllocationMasterData people : filterList) {
					add(people);
					notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Matches are found in an accent-stripped, lower-cased copy, and the spans are applied to the
	 * original text. Combining marks are removed, so "é" turns into "e", though the copy can still
	 * be longer than the original.
	 */
	public static CharSequence highlight(String search, String originalText) {
		// ignore case and accents
		String normalizedText = Normalizer
				.normalize(originalText, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.toLowerCase(Locale.ENGLISH);

		// An empty search returns the text unchanged, even though indexOf finds it at position 0.
		int start = normalizedText.indexOf(search.toLowerCase(Locale.ENGLISH));
		if (start < 0 || search.isEmpty()) {
			// not found, nothing to do
			return originalText;
		} else {
			// highlight each appearance in the original text
			// while searching in normalized text
			Spannable highlighted = new SpannableString(originalText);
			while (start >= 0) {
				// Offsets from the normalized copy are clamped to the original length so that
				// setSpan cannot go out of range. For example, with an original length of 5, a
				// match at 4 and a 3-character search, the span runs from 4 to 5.
				int spanStart = Math.min(start, originalText.length());
				int spanEnd = Math.min(start + search.length(),
						originalText.length());

				highlighted.setSpan(
						new ForegroundColorSpan(Color.BLUE), spanStart, spanEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The next search starts after the current match, so overlapping matches are
				// skipped; for example, "aa" in "aaa" colours only positions 0 to 2.
				start = normalizedText.indexOf(search.toLowerCase(Locale.ENGLISH), start + search.length());
			}

			return highlighted;
		}
	}

}
