/*
 * Each seeding method fills domain beans with the fixed block, panchayat and work codes the tests
 * expect, and dates counted from today. It writes them through a new DBController, the same
 * writers the entry screens use, so the upload screens find them as pending rows. date gives those
 * relative dates. popup and dialogText read the upload menu's views for tests that drive it.
 */
package com.android.ws;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ws.core.database.db.DBController;
import com.android.ws.domain.Ippe_WorkPlanningBean;
import com.android.ws.domain.MultiActDataBean;
import com.android.ws.domain.MusterRollAttendanceMaster;
import com.android.ws.domain.MusterRollPicturesBean;
import com.android.ws.domain.NregaMeasurementBulkDataMaster;
import com.android.ws.domain.WorkAllocationBean;
import com.android.ws.domain.WorkDemandMaster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/** Pending upload rows written through the data-entry screens' own DBController writers, and the upload screens' views. */
public final class UploadTestData {

	private UploadTestData() {
	}

	public static DBController db() {
		// Each call builds a controller on the current Robolectric application, so no database
		// handle is kept from one test to the next.
		return new DBController(RuntimeEnvironment.getApplication());
	}

	/** Today plus days, in the pattern. */
	public static String date(String pattern, int days) {
		// Negative days go back; Calendar.add carries over into the month and the year, so the
		// result is always a valid date.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}

	/** Today's submitted attendance of the muster roll, as NregaMusterRollAttendance saves it; workers are "jobcard|applicant no|name|P or A". */
	public static void attendance(String msr, String work, int fromDays, String... workers) {
		String today = date("yyyy-MM-dd", 0);
		ArrayList<MusterRollAttendanceMaster> rows = new ArrayList<>();
		for (String worker : workers) {
			// split takes a regular expression, so the pipe is escaped;
			// "CH-01-001-001-002/3|1|Mohan Lal|P" gives four parts, and fewer parts would throw
			// ArrayIndexOutOfBoundsException.
			String[] w = worker.split("\\|");
			MusterRollAttendanceMaster row = new MusterRollAttendanceMaster();
			row.setMustRollBlock_code("0601001");
			row.setMustRollWork_Code(work);
			row.setMustRollPanchayat_code("0601001001");
			row.setMustRollMsr_No(msr);
			// The muster period runs seven days, from fromDays to fromDays + 6; with -1 that is
			// yesterday to five days ahead.
			row.setMustRolldt_from(date("MM/dd/yyyy", fromDays));
			row.setMustRolldt_to(date("MM/dd/yyyy", fromDays + 6));
			row.setMustRollreg_no(w[0]);
			row.setMustRollApplicant_no(w[1]);
			row.setMustRollApplicant_name(w[2]);
			row.setMustRolldayatt(w[3]);
			row.setMustRollAtt_date(today);
			row.setMustRollLatitude("30.73");
			row.setMustRollLongitude("76.78");
			rows.add(row);
		}
		db().UpdateMusterRollAttendanceLocallyInsertMasterData(rows, false, today, "1700000000000", today);
		// The photo row has the same work code, muster roll number and date as the attendance rows
		// it goes with.
		MusterRollPicturesBean photo = new MusterRollPicturesBean();
		photo.setBlock_Code("0601001");
		photo.setPanchayat_code("0601001001");
		photo.setWork_Code(work);
		photo.setMsr_No(msr);
		photo.setAtt_date(today);
		photo.setWorkersImg("R1JPVVA=");
		photo.setWorkSiteImg("");
		photo.setLatitude("30.73");
		photo.setLongitude("76.78");
		db().insertMusterRollAttendanceImages(photo, false);
	}

	/** A measurement book of two activities. */
	public static void measurementBook() {
		NregaMeasurementBulkDataMaster mb = new NregaMeasurementBulkDataMaster();
		mb.setMBulk_work_code("0601001001/LD/1003");
		mb.setMBulk_msr_no("4001");
		mb.setMBulk_mdate(date("MM/dd/yyyy", 0));
		mb.setMBulk_mbookno("12");
		mb.setMBulk_pageno("3");
		mb.setMBulk_actcode("A101");
		mb.setMBulk_qty("10");
		mb.setMBulk_uprice("200");
		mb.setMBulk_labcomp("150");
		mb.setMBulk_longitude("76.78");
		mb.setMBulk_latitude("30.73");
		mb.setMBulk_wphoto("TUI=");
		// OlderUploadScreensTest reads this FinYear back from the uploaded_mb row.
		mb.setBulk_finYear("2026-2027");
		db().insertMeasurementBookBulkMasterData(new ArrayList<>(Collections.singletonList(mb)));
		ArrayList<MultiActDataBean> activities = new ArrayList<>();
		// Both activity rows are filed under muster roll 4001, the book's number, so one book
		// yields two uploaded activity rows.
		for (String code : new String[] {"A101", "A102"}) {
			MultiActDataBean activity = new MultiActDataBean();
			activity.setActivity("Earth work");
			activity.setActivity_code(code);
			activity.setQuantity("10");
			activity.setUnit("200");
			activity.setLabComp("150");
			activities.add(activity);
		}
		db().inserMultiActData(activities, "4001");
	}

	public static void ippe() {
		Ippe_WorkPlanningBean plan = new Ippe_WorkPlanningBean();
		plan.setStr_finYear("2026-2027");
		plan.setStr_village("0601001001001");
		plan.setStr_prority("1");
		plan.setStr_proposalDate("02/05/2026");
		plan.setStr_workName("New pond");
		plan.setStr_workCat("WC");
		plan.setStr_estimatedPersonDays("100");
		plan.setStr_estimatedCost("50000");
		plan.setStr_expStartDate("10/05/2026");
		plan.setStr_imageData("SVBQRQ==");
		plan.setStr_latitude("30.73");
		plan.setStr_longitude("76.78");
		plan.setStr_workProStatus("Proposed");
		db().insertWorkPlanningDataInLocalDB(new ArrayList<>(Collections.singletonList(plan)));
	}

	/** Latitude and longitude keep the screen's labels, as NregaWorkCompletion saves them. */
	public static void workCompletion() {
		db().insertWorkCompletionReport(new WorkCompletionBean("0601001001/WC/1001", date("MM/dd/yyyy", 0), "Lat : 30.73",
				"  Long : 76.78", "V0M=", "AS1", "MOB1", "Pond", 5f));
	}

	public static void demand() {
		WorkDemandMaster demand = new WorkDemandMaster();
		demand.setWdVillageCode("0601001001001");
		demand.setWdReg_no("CH-01-001-001-001/1");
		demand.setWdApplicant_no("1");
		demand.setWdDate_of_Application(date("MM/dd/yyyy", 0));
		// The demand runs from two to fifteen days ahead, both days counted, which is the 14 days
		// set below.
		demand.setWdDemand_start_date(date("MM/dd/yyyy", 2));
		demand.setWdNo_of_days("14");
		demand.setWdHolidays("N");
		demand.setWdDemand_end_date(date("MM/dd/yyyy", 15));
		demand.setAadhaarExemption("N");
		demand.setAadhaarNumber("");
		db().insertWorkDemandMasterData(new ArrayList<>(Collections.singletonList(demand)));
	}

	/** Allocation dates in dd-MM-yyyy, as WorkAllocation saves them. */
	public static void allocation() {
		WorkAllocationBean allocation = new WorkAllocationBean();
		// Card /2 and applicant 1 are Sita Devi's, with demand D7001 from tomorrow to day 14, the
		// demand WorkAllocationTest selects.
		allocation.setReg_No("CH-01-001-001-001/2");
		allocation.setApplicant_no("1");
		allocation.setApplicant_name("Sita Devi");
		allocation.setWork_code("0601001001/WC/1001");
		allocation.setDemand_left_form(date("dd-MM-yyyy", 1));
		allocation.setDemand_left_to(date("dd-MM-yyyy", 14));
		allocation.setBal_days("14");
		allocation.setWork_distance("N");
		allocation.setDemand_id("D7001");
		allocation.setId("1");
		db().insertWorkAllocationUploadMasterData(new ArrayList<>(Collections.singletonList(allocation)));
	}

	/** Clicks the menu row of the upload screen and gives the content of the popup it opens. */
	public static View popup(NregaUploadData menu, int row) {
		ListView list = menu.findViewById(R.id.content_list);
		// The list rows must be populated before a click by position can reach them.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Title and description of an upload dialog shown under the tag. */
	public static String dialogText(FragmentActivity activity, String tag) {
		// If no fragment has the tag, the lookup returns null and this line throws a
		// NullPointerException.
		View view = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
		return ((TextView) view.findViewById(R.id.dialog_title)).getText() + ": "
				+ ((TextView) view.findViewById(R.id.dialog_description)).getText();
	}
}
