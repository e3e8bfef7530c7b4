// Stand-in for the scheme's server, written for this project from the app's calls: the Aadhaar sub-app's SOAP 1.1 services.
package standin;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * getlocation.asmx getvillage (the panchayat's villages), jobCardDetail.asmx getApplicants (its workers) and
 * Upload_aadhaar.asmx pushAadhaar (stores the seeded Aadhaar numbers of its workers). The reply is the method's
 * Response element holding its Result, in the request's namespace, as the app's ksoap2 calls read it.
 */
public class SoapHandlers {

	static void register(StandInServer server) {
		final Store store = server.store;
		Handler handler = new Handler() {
			@Override
			public String handle(Request request) throws Exception {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Element envelope = factory.newDocumentBuilder().parse(new InputSource(new StringReader(request.text())))
						.getDocumentElement();
				Element call = UploadHandlers.children(
						(Element) envelope.getElementsByTagNameNS("*", "Body").item(0)).get(0);
				String method = call.getLocalName();
				request.replyType = "text/xml; charset=utf-8";
				Map<String, String> panchayat = panchayat(store, text(call, "Panchayt_Code") != null
						? text(call, "Panchayt_Code") : text(call, "Panchayat_Code"));
				StringBuilder result = new StringBuilder();
				if ("getvillage".equals(method)) {
					result.append("<Villages>");
					for (Map<String, String> village : store.rows("village", "panchayat", code(panchayat))) {
						result.append("<Village>").append(AuthHandlers.el("village_code", village.get("code")))
								.append(AuthHandlers.el("village_name", village.get("name"))).append("</Village>");
					}
					result.append("</Villages>");
				} else if ("getApplicants".equals(method)) {
					result.append("<Workers>");
					Map<String, String> block = store.row("block", "code", panchayat == null ? null : panchayat.get("block"));
					Map<String, String> district = store.row("district", "code", block == null ? null : block.get("district"));
					for (Map<String, String> applicant : store.rows("applicant", "panchayat", code(panchayat))) {
						Map<String, String> registration = store.row("registration", "reg_no", applicant.get("reg_no"));
						result.append("<Worker>").append(AuthHandlers.el("state_code", district.get("state")))
								.append(AuthHandlers.el("district_code", district.get("code")))
								.append(AuthHandlers.el("block_code", block.get("code")))
								.append(AuthHandlers.el("panchayat_code", panchayat.get("code")))
								.append(AuthHandlers.el("village_code", registration.get("village")))
								.append(AuthHandlers.el("reg_no", applicant.get("reg_no")))
								.append(AuthHandlers.el("applicant_no", applicant.get("applicant_no")))
								.append(AuthHandlers.el("applicant_name", applicant.get("name"))).append("</Worker>");
					}
					result.append("</Workers>");
				} else if ("pushAadhaar".equals(method)) {
					result.append(AuthHandlers.esc(pushAadhaar(store, panchayat, text(call, "file_aadhaar"))));
				} else {
					throw new IllegalArgumentException("No such method: " + method);
				}
				return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
						+ "<soap:Body><" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + method + "Result>"
						+ result + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
			}
		};
		server.register("getlocation.asmx", handler);
		server.register("jobcarddetail.asmx", handler);
		server.register("upload_aadhaar.asmx", handler);
	}

	/** Stores each updAADHAAR of file_aadhaar whose worker is of the panchayat; the text the app shows. */
	private static String pushAadhaar(Store store, Map<String, String> panchayat, String file) {
		Element root = file == null ? null : UploadHandlers.parse(file);
		if (panchayat == null || root == null) {
			return "Invalid request";
		}
		int updated = 0;
		for (Element item : UploadHandlers.children(root)) {
			String regNo = text(item, "Reg_no");
			String applicantNo = text(item, "Applicant_no");
			for (Map<String, String> applicant : store.rows("applicant", "reg_no", regNo)) {
				if (applicant.get("applicant_no").equals(applicantNo) && applicant.get("panchayat").equals(panchayat.get("code"))) {
					applicant.put("aadhaar_no", text(item, "Aadhaar_no"));
					applicant.put("name_as_per_aadhaar", text(item, "Name_as_per_aadhaar"));
					applicant.put("eid_no", text(item, "EID_NO"));
					store.add("aadhaar", applicant);
					updated++;
				}
			}
		}
		return updated + " record(s) updated successfully";
	}

	/** The panchayat of the code, or of the user of that name (the sub-app sends a user name shorter than 12). */
	private static Map<String, String> panchayat(Store store, String code) {
		Map<String, String> panchayat = store.row("panchayat", "code", code);
		Map<String, String> user = store.row("user", "name", code);
		return panchayat != null || user == null ? panchayat : store.row("panchayat", "code", user.get("panchayat"));
	}

	private static String code(Map<String, String> panchayat) {
		return panchayat == null ? null : panchayat.get("code");
	}

	/** Text of the first descendant of that local name, in any namespace, or null. */
	private static String text(Element parent, String name) {
		NodeList found = parent.getElementsByTagNameNS("*", name);
		if (found.getLength() == 0) {
			found = parent.getElementsByTagName(name);
		}
		return found.getLength() == 0 ? null : found.item(0).getTextContent();
	}
}
