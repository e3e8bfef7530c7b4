package com.android.ws.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ws.NregaVerifyAttendance;
import com.android.ws.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per applicant for the checker: name, attendance count and the attendance dates of that
 * applicant taken from the date list.
 */
public class AdapterCheckerVerify extends RecyclerView.Adapter<AdapterCheckerVerify.ViewHolder> {

    private Activity context;
    private List<NregaVerifyAttendance.DataSet> verifyData;
    private ArrayList<NregaVerifyAttendance.DataSet_attdt> attdtData;

    public AdapterCheckerVerify(Activity context, List<NregaVerifyAttendance.DataSet> verifyData, ArrayList<NregaVerifyAttendance.DataSet_attdt> attdtData) {
        this.context = context;
        this.verifyData = verifyData;
        this.attdtData = attdtData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.checker_verify_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NregaVerifyAttendance.DataSet item = verifyData.get(position);
        holder.tvName.setText(item.applicant_Name);
        holder.tvCount.setText(item.Attendance_type);
        StringBuilder dates = new StringBuilder();
        for (NregaVerifyAttendance.DataSet_attdt attdt : attdtData) {
            if (item.applicant_Name != null && item.applicant_Name.equalsIgnoreCase(attdt.att_Name)) {
                if (dates.length() > 0) dates.append(", ");
                dates.append(attdt.attendance_dt);
            }
        }
        holder.tvDates.setText(dates.toString());
    }

    @Override
    public int getItemCount() {
        return verifyData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvCount, tvDates;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.verify_applicant_name);
            tvCount = (TextView) itemView.findViewById(R.id.verify_att_count);
            tvDates = (TextView) itemView.findViewById(R.id.verify_att_dates);
        }
    }
}
