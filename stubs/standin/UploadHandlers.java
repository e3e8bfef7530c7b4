// Stand-in for the scheme's server, written for this project from the app's calls: the uploads.
package standin;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import encrypt.Crypto;

/**
 * The form uploads (filexml encrypted with the user's kvalue; each item of the XML becomes a row of the upload's
 * table and the reply is the tag the app reads as success), the e-muster-roll request, and the JSON attendance and
 * second group photo uploads (plain XML in filexml; reply {"message","result"} with the app's result codes).
 */
public class UploadHandlers {

	static void register(StandInServer server) {
		xml(server, "Demand", "uploaded_demand", "offdmd.svc/upddmdnew", "offdmd.svc/upddmd");
		xml(server, "Measurement", "uploaded_mb", "mbservice.svc/updmbnew", "mbservice.svc/updmb");
		xml(server, "Mustroll", "uploaded_attendance", "mustroll.svc/updmsrnew", "mustroll.svc/updmsr");
		xml(server, "Mustroll", "uploaded_msr_closure", "mustroll.svc/closemsr");
		xml(server, "Allocation", "uploaded_allocation", "wrkalloc.svc/updallocnew", "wrkalloc.svc/updalloc");
		xml(server, "IPPEWORKS", "uploaded_ippe", "offauth.svc/wippenew", "offauth.svc/wippe");
		xml(server, "IPPEWORKS", "uploaded_work_completion", "offauth.svc/compwrk");
		xml(server, "ERRORLOG", "uploaded_error_log", "offauth.svc/upderrlog");
		issueMusterRoll(server);
		attendance(server);
		secondPhoto(server);
	}

	/** Reply tag, table, and the routes of one form upload. */
	private static void xml(StandInServer server, final String tag, final String table, String... routes) {
		final Store store = server.store;
		Handler handler = new Handler() {
			@Override
			public String handle(Request request) {
				Map<String, String> user = AuthHandlers.user(store, request);
				if (user == null) {
					user = stampedUser(store, request);
				}
				if (user == null) {
					return AuthHandlers.authFailure("AUTH001");
				}
				String xml = request.field("filexml") == null ? null
						: new Crypto(user.get("kvalue")).decrypt(request.field("filexml"));
				Element root = xml == null ? null : parse(xml);
				if (root == null) {
					request.replyType = "text/plain; charset=utf-8";
					return "Bad Request";
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				List<String> innerTables = new ArrayList<String>();
				List<Map<String, String>> innerRows = new ArrayList<Map<String, String>>();
				for (Element item : children(root)) {
					Map<String, String> row = row(item, user);
					rows.add(row);
					for (Element inner : children(item)) {
						for (Element sub : children(inner)) {
							Map<String, String> subRow = new LinkedHashMap<String, String>(row);
							subRow.putAll(row(sub, user));
							innerTables.add(table + "_" + sub.getTagName());
							innerRows.add(subRow);
						}
					}
				}
				if (rows.isEmpty()) {
					return AuthHandlers.error("No record found in the uploaded file");
				}
				for (Map<String, String> row : rows) {
					store.add(table, row);
				}
				for (int i = 0; i < innerRows.size(); i++) {
					store.add(innerTables.get(i), innerRows.get(i));
				}
				return "<" + tag + "><response value=\"" + rows.size() + " record(s) uploaded successfully\"/></" + tag + ">";
			}
		};
		for (String route : routes) {
			server.register(route, handler);
		}
	}

	/** The user named by Uname if pwd is "password||timestamp" encrypted with the user's kvalue (the older bulk muster-roll upload), else null. */
	private static Map<String, String> stampedUser(Store store, Request request) {
		Map<String, String> user = store.row("user", "name", request.field("uname"));
		if (user == null || request.field("pwd") == null) {
			return null;
		}
		String pwd = new Crypto(user.get("kvalue")).decrypt(request.field("pwd"));
		return pwd != null && pwd.startsWith(user.get("password") + "||") ? user : null;
	}

	/** upddmd.svc/Emsr: a new muster roll for a work of the user's panchayat, from dtfrom to dtto (dd/MM/yyyy). */
	private static void issueMusterRoll(StandInServer server) {
		final Store store = server.store;
		server.register("upddmd.svc/emsr", new Handler() {
			@Override
			public String handle(Request request) {
				Map<String, String> user = store.row("user", "name", request.field("uname"));
				if (user == null) {
					return AuthHandlers.authFailure("AUTH001");
				}
				String work = request.field("Work_Code");
				Map<String, String> workRow = store.row("work", "code", work);
				if (workRow == null || !user.get("panchayat").equals(workRow.get("panchayat"))) {
					return AuthHandlers.error("Work code " + work + " is not a work of this panchayat");
				}
				String from = date(request.field("dtfrom"));
				String to = date(request.field("dtto"));
				if (from == null || to == null) {
					return AuthHandlers.error("Invalid muster roll dates");
				}
				int number = 0;
				for (Map<String, String> msr : store.rows("musterroll")) {
					number = Math.max(number, Integer.parseInt(msr.get("msr_no")));
				}
				Map<String, String> msr = new LinkedHashMap<String, String>();
				msr.put("msr_no", String.valueOf(number + 1));
				msr.put("work", work);
				msr.put("from", from);
				msr.put("to", to);
				msr.put("finyear", request.field("FINYEAR"));
				msr.put("panchayat", user.get("panchayat"));
				msr.put("block", store.row("panchayat", "code", user.get("panchayat")).get("block"));
				store.add("musterroll", msr);
				return "<IssueMSR><response value=\"Muster roll " + (number + 1) + " issued for work " + AuthHandlers.esc(work)
						+ " from " + from + " to " + to + "\"/></IssueMSR>";
			}
		});
	}

	/** .../api/MusterrollAttendance: the day's attendance rows, once each (result 221 when all were sent before). */
	private static void attendance(StandInServer server) {
		final Store store = server.store;
		server.register("musterrollattendance", new Handler() {
			@Override
			public String handle(Request request) throws Exception {
				request.replyType = "application/json; charset=utf-8";
				JSONObject input = new JSONObject(request.text());
				Map<String, String> user = store.row("user", "name", input.optString("uname"));
				if (user == null || !input.optString("pwd").equals(user.get("password") + input.optString("saltvalue"))) {
					return result("Fail", "AUTH001");
				}
				if (!store.rows("version").get(0).get("current").equals(input.optString("version"))) {
					return result("Fail", "225");
				}
				Element root = parse(input.optString("filexml"));
				if (root == null || children(root).isEmpty()) {
					return result("Fail", "222");
				}
				int added = 0;
				for (Element item : children(root)) {
					Map<String, String> row = row(item, user);
					boolean sent = false;
					for (Map<String, String> old : store.rows("uploaded_attendance", "MusterRollNo", row.get("MusterRollNo"))) {
						sent |= same(old, row, "JobCardNumber") && same(old, row, "ApplicantNumber")
								&& same(old, row, "AttendanceDate");
					}
					if (!sent) {
						store.add("uploaded_attendance", row);
						added++;
					}
				}
				return added == 0 ? result("Fail", "221") : result("Success", "200");
			}
		});
	}

	/** .../nrega/SecondAttGroupPics: the afternoon group photos of muster rolls whose attendance was uploaded. */
	private static void secondPhoto(StandInServer server) {
		final Store store = server.store;
		server.register("secondattgrouppics", new Handler() {
			@Override
			public String handle(Request request) throws Exception {
				request.replyType = "application/json; charset=utf-8";
				JSONObject input = new JSONObject(request.text());
				Map<String, String> user = store.row("user", "name", input.optString("uname"));
				if (user == null) {
					return result("Fail", "AUTH001");
				}
				Element root = parse(input.optString("filexml"));
				if (root == null || children(root).isEmpty()) {
					return result("Fail", "222");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Element item : children(root)) {
					Map<String, String> row = row(item, user);
					if (store.rows("uploaded_attendance", "MusterRollNo", row.get("MusterRollNo")).isEmpty()) {
						return result("Fail", "222");
					}
					rows.add(row);
				}
				for (Map<String, String> row : rows) {
					store.add("uploaded_second_photo", row);
				}
				return result("Success", "200");
			}
		});
	}

	/** The leaf children of the element as fields, with the uploading user and panchayat. */
	private static Map<String, String> row(Element item, Map<String, String> user) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (Element field : children(item)) {
			if (children(field).isEmpty()) {
				row.put(field.getTagName(), field.getTextContent().trim());
			}
		}
		row.put("user", user.get("name"));
		row.put("panchayat", user.get("panchayat"));
		return row;
	}

	private static boolean same(Map<String, String> a, Map<String, String> b, String field) {
		return String.valueOf(a.get(field)).equals(String.valueOf(b.get(field)));
	}

	/** The document element of the XML, or null when it is not XML. */
	static Element parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)))
					.getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** dd/MM/yyyy as the server's MM/dd/yyyy, or null. */
	private static String date(String text) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("dd/MM/yyyy");
			in.setLenient(false);
			return new SimpleDateFormat("MM/dd/yyyy").format(in.parse(text));
		} catch (Exception e) {
			return null;
		}
	}

	private static String result(String message, String result) throws Exception {
		return new JSONObject().put("message", message).put("result", result).toString();
	}
}
