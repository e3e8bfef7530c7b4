// Stand-in for the scheme's server, written for this project from the app's calls: the master-data downloads.
package standin;

import static standin.AuthHandlers.el;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import encrypt.Crypto;

/**
 * The downloads: rows of the user's panchayat (and, for muster rolls, of the financial year asked), each as the element
 * the app's parser reads, inside NREGA/response/@value encrypted with the user's kvalue; Errors when there are none.
 */
public class DownloadHandlers {

	private static final String NO_DATA = "No Record Found";

	static void register(StandInServer server) {
		final Store store = server.store;
		server.register("mustroll.svc/dwnmsrnew", new Download(store, "MusterRolls") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) throws Exception {
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				Date today = format.parse(format.format(new Date()));
				for (Map<String, String> msr : store.rows("musterroll", "panchayat", user.get("panchayat"))) {
					Date from = format.parse(msr.get("from"));
					if (!msr.get("finyear").equals(request.field("finyear")) || today.before(from)
							|| today.after(format.parse(msr.get("to")))) {
						continue;
					}
					long dayNo = (today.getTime() - from.getTime()) / (24L * 60 * 60 * 1000) + 1;
					for (Map<String, String> worker : store.rows("msrworker", "msr_no", msr.get("msr_no"))) {
						Map<String, String> applicant = applicant(store, worker.get("reg_no"), worker.get("applicant_no"));
						String uid = applicant.get("uid");
						out.add("<msrdtl>" + el("Block_code", msr.get("block")) + el("work_code", msr.get("work"))
								+ el("Panchayat_code", msr.get("panchayat")) + el("MSR_No", msr.get("msr_no"))
								+ el("Dt_From", msr.get("from")) + el("dt_to", msr.get("to"))
								+ el("reg_no", worker.get("reg_no")) + el("Applicant_no", worker.get("applicant_no"))
								+ el("Applicant_Name", applicant.get("name")) + el("Att_date", format.format(today))
								+ el("dayno", String.valueOf(dayNo)) + el("dayatt", "")
								+ el("uid_enc_cipher", uid.isEmpty() ? "" : new Crypto(user.get("kvalue")).encrypt(uid))
								+ "</msrdtl>");
					}
				}
			}
		});
		server.register("offauth.svc/regnew", new Download(store, "Registrations") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> reg : store.rows("registration", "panchayat", user.get("panchayat"))) {
					out.add("<JCN>" + el("Head_of_household", reg.get("head")) + el("Reg_no", reg.get("reg_no"))
							+ el("Village_Code", reg.get("village")) + el("Family_Id", reg.get("family_id"))
							+ el("FRA_Beneficiary", reg.get("fra")) + "</JCN>");
				}
			}
		});
		server.register("offauth.svc/appnew", new Download(store, "Applicants") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> app : store.rows("applicant", "panchayat", user.get("panchayat"))) {
					out.add("<APP>" + el("Applicant_Name", app.get("name")) + el("Age", app.get("age"))
							+ el("disabled", app.get("disabled")) + el("Reg_no", app.get("reg_no"))
							+ el("Applicant_no", app.get("applicant_no")) + el("uid_no", app.get("uid"))
							+ el("Group_Id", app.get("group")) + "</APP>");
				}
			}
		});
		server.register("offauth.svc/groupnew", new Download(store, "Groups") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				// One row a group, its mate's: the app keys its group spinner, workers and owner on group_name.
				for (Map<String, String> group : store.rows("group", "panchayat", user.get("panchayat"))) {
					for (Map<String, String> app : store.rows("applicant", "group", group.get("id"))) {
						if (!app.get("name").equals(group.get("mate"))) {
							continue;
						}
						out.add("<APP>" + el("group_name", group.get("id")) + el("job_card_no", app.get("reg_no"))
								+ el("Applicant_No", app.get("applicant_no")) + el("Mate_name", group.get("mate"))
								+ el("id", group.get("id")) + "</APP>");
					}
				}
			}
		});
		server.register("offauth.svc/villnew", new Download(store, "Villages") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				// Two spellings of the tags, as the app's two readers of this download ask for them.
				for (Map<String, String> village : store.rows("village", "panchayat", user.get("panchayat"))) {
					out.add("<Vill>" + el("village_code", village.get("code")) + el("village_name", village.get("name"))
							+ el("Village_Code", village.get("code")) + el("Village_Name", village.get("name")) + "</Vill>");
				}
			}
		});
		server.register("offauth.svc/vill", new Handler() {
			@Override
			public String handle(Request request) {
				// Asked by panchayat code without a user; the app reads the village list unencrypted.
				StringBuilder xml = new StringBuilder("<Villages>");
				for (Map<String, String> village : store.rows("village", "panchayat", request.field("Panchayat_Code"))) {
					xml.append("<Village>").append(el("village_code", village.get("code")))
							.append(el("village_name", village.get("name"))).append("</Village>");
				}
				return "<NREGA><response value=\"" + AuthHandlers.esc(xml.append("</Villages>").toString()) + "\"/></NREGA>";
			}
		});
		server.register("offauth.svc/worknew", new Download(store, "Works") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> work : store.rows("work", "panchayat", user.get("panchayat"))) {
					out.add("<Work>" + el("work_code", work.get("code")) + el("work_name", work.get("name"))
							+ el("workstatus", work.get("status")) + el("stage1_status", work.get("stage1"))
							+ el("stage2_status", work.get("stage2")) + "</Work>");
				}
			}
		});
		server.register("wrkalloc.svc/dwndmdallocnew", new Download(store, "Allocations") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) throws Exception {
				// The seeded demand and the demand uploaded since, less the days allocated against each demand id.
				List<Map<String, String>> demands = store.rows("demand", "panchayat", user.get("panchayat"));
				SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
				List<Map<String, String>> uploaded = store.rows("uploaded_demand", "panchayat", user.get("panchayat"));
				for (int i = 0; i < uploaded.size(); i++) {
					Map<String, String> demand = new HashMap<String, String>();
					demand.put("id", "U" + (i + 1));
					demand.put("demand_id", "U" + (i + 1));
					demand.put("reg_no", uploaded.get(i).get("Reg_No"));
					demand.put("applicant_no", uploaded.get(i).get("Applicant_No"));
					demand.put("from", uploaded.get(i).get("work_demand_from"));
					demand.put("days", uploaded.get(i).get("Days_Demanded"));
					demand.put("to", format.format(new Date(format.parse(demand.get("from")).getTime()
							+ (Integer.parseInt(demand.get("days")) - 1) * 24L * 60 * 60 * 1000)));
					demands.add(demand);
				}
				for (Map<String, String> demand : demands) {
					int days = Integer.parseInt(demand.get("days"));
					for (Map<String, String> allocation : store.rows("uploaded_allocation", "dem_id", demand.get("demand_id"))) {
						days -= Integer.parseInt(allocation.get("Days_Allotted"));
					}
					if (days <= 0) {
						continue;
					}
					// What is left of a demand is its last days, up to its end date.
					String leftFrom = format.format(new Date(format.parse(demand.get("to")).getTime() - (days - 1) * 24L * 60 * 60 * 1000));
					out.add("<Alloc>" + el("Reg_no", demand.get("reg_no")) + el("Applicant_no", demand.get("applicant_no"))
							+ el("Applicant_name", applicant(store, demand.get("reg_no"), demand.get("applicant_no")).get("name"))
							+ el("demand_left_from", leftFrom) + el("demand_left_to", demand.get("to"))
							+ el("bal_days", String.valueOf(days)) + el("demand_id", demand.get("demand_id"))
							+ el("id", demand.get("id")) + "</Alloc>");
				}
			}
		});
		server.register("mbservice.svc/dwnmbnew", new Download(store, "MeasurementBooks") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> book : store.rows("mbook", "panchayat", user.get("panchayat"))) {
					out.add("<mb>" + el("Block_code", book.get("block")) + el("Work_Code", book.get("work"))
							+ el("msr_no", book.get("msr_no")) + el("finyear", book.get("finyear")) + "</mb>");
				}
			}
		});
		server.register("mbservice.svc/dwnmbactnew", new Download(store, "Activities") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> work : store.rows("work", "panchayat", user.get("panchayat"))) {
					for (Map<String, String> act : store.rows("activity", "work", work.get("code"))) {
						out.add("<ACT>" + el("act_code", act.get("code")) + el("act_name", act.get("name"))
								+ el("work_code", act.get("work")) + "</ACT>");
					}
				}
			}
		});
		server.register("offauth.svc/wrkcatnew", new Download(store, "WorkCategories") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> category : store.rows("workcat")) {
					out.add("<CAT>" + el("Work_Cat_Code", category.get("code")) + el("work_cat_Name", category.get("name"))
							+ "</CAT>");
				}
			}
		});
		server.register("offauth.svc/wrkprostatusnew", new Download(store, "WorkStatuses") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				for (Map<String, String> status : store.rows("prostatus")) {
					out.add("<STATUS>" + el("work_cat_code", status.get("category"))
							+ el("pro_status_desc", status.get("desc")) + "</STATUS>");
				}
			}
		});
		server.register("offdmd.svc/empdaysnew", new Download(store, "EmploymentDays") {
			@Override
			void rows(Map<String, String> user, Request request, List<String> out) {
				Map<String, String> panchayat = store.row("panchayat", "code", user.get("panchayat"));
				out.add("<Days>" + el("Panchayat_Code", panchayat.get("code"))
						+ el("eligibal_employment_days", panchayat.get("empdays")) + el("fra_days", panchayat.get("fradays"))
						+ "</Days>");
			}
		});
	}

	static Map<String, String> applicant(Store store, String regNo, String applicantNo) {
		for (Map<String, String> applicant : store.rows("applicant", "reg_no", regNo)) {
			if (applicant.get("applicant_no").equals(applicantNo)) {
				return applicant;
			}
		}
		Map<String, String> unknown = new HashMap<String, String>();
		unknown.put("name", "");
		unknown.put("uid", "");
		return unknown;
	}

	/** A download for a known user: its rows in one root element, encrypted; Errors when there are none. */
	private abstract static class Download implements Handler {
		final Store store;
		private final String root;

		Download(Store store, String root) {
			this.store = store;
			this.root = root;
		}

		abstract void rows(Map<String, String> user, Request request, List<String> out) throws Exception;

		@Override
		public String handle(Request request) throws Exception {
			Map<String, String> user = AuthHandlers.user(store, request);
			if (user == null) {
				return AuthHandlers.authFailure("AUTH001");
			}
			List<String> out = new ArrayList<String>();
			rows(user, request, out);
			if (out.isEmpty()) {
				return AuthHandlers.error(NO_DATA);
			}
			StringBuilder xml = new StringBuilder("<").append(root).append(">");
			for (String row : out) {
				xml.append(row);
			}
			return AuthHandlers.data(xml.append("</").append(root).append(">").toString(), user);
		}
	}
}
