/*
 * Shows the attendance rows of one muster roll in a RecyclerView, with one fixed header row above
 * them. getItemCount and getItemViewType reserve position 0 for the header, so onCreateViewHolder
 * inflates the header layout there and the row layout everywhere else, and onBindViewHolder reads
 * the list at position minus one. The header's two text views are looked up but never filled in
 * here, so its text comes from its layout. The adapter keeps the caller's list by reference, so
 * changes the caller makes to it show after a notify call.
 */
package com.android.ws.modules.uploadattendance_detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ws.R;
import com.android.ws.domain.MusterRollAttendanceMaster;

import java.util.ArrayList;

//This List Shows The Details of Selected Work Code And Muster Roll Numbers

public class AttendaceRecyclerList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; an empty list still gives one position, the header.
     */
    private final ArrayList<MusterRollAttendanceMaster> AttendanceLists;
    boolean onBind;
    private static final int TYPE_HEADER = 0; // Identifying the type of header
    private static final int TYPE_ITEM = 1; // Identifying the type of item

    AttendaceRecyclerList(ArrayList<MusterRollAttendanceMaster> MusterRollAttendance_list) {
        this.AttendanceLists = MusterRollAttendance_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_row, parent, false);
            return new MyViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are skipped, since nothing from the list is bound into the header.
        if (holder instanceof MyViewHolder) {
            // Position 0 is the header, so rows are shifted by one
            MusterRollAttendanceMaster selectedMusterObj = AttendanceLists.get(position - 1);
            MyViewHolder rawViewHolder = (MyViewHolder) holder;
            rawViewHolder.txt_applicantName.setText(selectedMusterObj.getMustRollApplicant_name());
            rawViewHolder.txt_jobCardNo.setText(selectedMusterObj.getMustRollreg_no());
            rawViewHolder.txt_attendance_status.setText(selectedMusterObj.getMustRolldayatt());

        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the header: three records give four positions, 0 for the header
        // and 1 to 3 for records 0 to 2.
        return AttendanceLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Holds a row's views, found once when the row is inflated so binding doesn't search the
     * layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_jobCardNo, txt_applicantName, txt_attendance_status;
        RelativeLayout childLay;

        MyViewHolder(View itemView) {
            super(itemView);
            txt_jobCardNo = itemView.findViewById(R.id.att_jcn);
            txt_applicantName = itemView.findViewById(R.id.att_applicantName);
            txt_attendance_status = itemView.findViewById(R.id.text_status);
            childLay = itemView.findViewById(R.id.child_parent_lay);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_attendance, text_status;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tv_attendance = itemView.findViewById(R.id.selectAttendanceHeader);
            text_status = itemView.findViewById(R.id.status_header);
        }
    }
}
