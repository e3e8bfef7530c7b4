/*
 * Binds a list of Worker records to rows of the synclist_item layout, showing the registration
 * number, applicant name and applicant number in the jobId, applicantName and aadhaar_No views.
 * Rows are recycled through a ViewHolder kept in the view's tag. Unlike the search list, these
 * rows have no click handling.
 */
package com.ey.aadhaar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.ws.R;
import com.ey.aadhaar.domain.Worker;

import java.util.ArrayList;

public class SyncDataInfoActivity extends BaseAdapter{


		ArrayList<Worker> workerInfos ;

		Context mContext;

		LayoutInflater inflater;

		@SuppressLint("ServiceCast")
		public SyncDataInfoActivity (ArrayList<Worker> workerDetailsList,Context mContext){
			this.workerInfos = workerDetailsList;
			this.mContext = mContext;
			// Looked up once here and reused for each inflated row.
			inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public SyncDataInfoActivity(){}

		@Override
		public int getCount() {
			return workerInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		private static class ViewHolder {

			protected TextView itemName;
			protected TextView enrId;
			protected TextView applicant_no;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View View;

			// Only a fresh row is inflated and has its three text views looked up; recycled rows
			// reuse the holder from their tag.
			if (convertView == null) {

				holder = new ViewHolder();
				View= inflater.inflate(R.layout.synclist_item, null);
				holder.itemName = (TextView) View.findViewById(R.id.jobId);
				holder.enrId = (TextView) View.findViewById(R.id.applicantName);
				holder.applicant_no = (TextView) View.findViewById(R.id.aadhaar_No);
				View.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				View = convertView;
			}

			String jobId = workerInfos.get(position).getReg_no();
			// Each field falls back to empty text on null, which overwrites whatever a recycled
			// row showed before.
			if (holder.itemName !=null)
				holder.itemName.setText(jobId != null ? jobId : "");

			String  name = workerInfos.get(position).getApplicant_name();
			if (holder.enrId !=null)
				holder.enrId.setText(name != null ? name : "");

			String aadhaar_No = workerInfos.get(position).getApplicant_no();
			if (holder.applicant_no !=null)
				holder.applicant_no.setText(aadhaar_No != null ? aadhaar_No : "");

			return View;
		}
	}
