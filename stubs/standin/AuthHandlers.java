// Stand-in for the scheme's server, written for this project from the app's calls: version check, login and session masters.
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import encrypt.Crypto;

/**
 * offAuth.svc/version (JSON, as utilities.CommonResponse reads it), the APK it points at when the version is not the
 * current one, offAuth.svc/Authnew, FYearnew, rolenew, lansuppnew; and the reply forms shared by all handlers.
 */
public class AuthHandlers {

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.register("offauth.svc/version", new Handler() {
			@Override
			public String handle(Request request) {
				Map<String, String> version = store.rows("version").get(0);
				request.replyType = "application/json; charset=utf-8";
				String value = version.get("current").equals(request.field("version")) ? "True"
						: server.baseUrl() + "/apk/" + version.get("apk");
				return "{\"response\":{\"value\":\"" + value + "\"}}";
			}
		});
		server.register("apk/" + store.rows("version").get(0).get("apk"), new Handler() {
			@Override
			public String handle(Request request) {
				request.replyType = "application/vnd.android.package-archive";
				return "stand-in package of version " + store.rows("version").get(0).get("current");
			}
		});
		server.register("offauth.svc/authnew", new Handler() {
			@Override
			public String handle(Request request) {
				return login(server, request);
			}
		});
		server.register("offauth.svc/fyearnew", new Handler() {
			@Override
			public String handle(Request request) {
				if (user(store, request) == null) {
					return authFailure("AUTH001");
				}
				StringBuilder xml = new StringBuilder("<FinYears>");
				for (Map<String, String> year : store.rows("finyear")) {
					xml.append("<FIN_YEAR><response value=\"").append(esc(year.get("value"))).append("\"/></FIN_YEAR>");
				}
				return xml.append("</FinYears>").toString();
			}
		});
		server.register("offauth.svc/rolenew", new Handler() {
			@Override
			public String handle(Request request) {
				Map<String, String> user = user(store, request);
				if (user == null) {
					return authFailure("AUTH001");
				}
				StringBuilder xml = new StringBuilder("<ROLES><Roles>");
				for (Map<String, String> role : store.rows("role")) {
					xml.append("<Role>").append(el("role_code", role.get("code"))).append(el("role_desc", role.get("desc")))
							.append("</Role>");
				}
				xml.append("</Roles><Modules>");
				for (Map<String, String> module : store.rows("module")) {
					xml.append("<Module>").append(el("ROLE_CODE", module.get("role"))).append(el("MODULECODE", module.get("code")))
							.append("</Module>");
				}
				return data(xml.append("</Modules></ROLES>").toString(), user);
			}
		});
		server.register("offauth.svc/lansuppnew", new Handler() {
			@Override
			public String handle(Request request) {
				Map<String, String> user = user(store, request);
				if (user == null) {
					return authFailure("AUTH001");
				}
				StringBuilder xml = new StringBuilder("<Langs>");
				for (Map<String, String> language : store.rows("language")) {
					xml.append("<Lang>").append(el("LBLLANGID", language.get("id"))).append(el("LAGUAGE_DESC", language.get("desc")))
							.append("</Lang>");
				}
				return data(xml.append("</Langs>").toString(), user);
			}
		});
	}

	/** The user's location, role, today's date, key and this server's address, encrypted with user name + password. */
	private static String login(StandInServer server, Request request) {
		String name = request.field("uname");
		String salt = request.field("saltvalue");
		String pwd = request.field("pwd");
		if (name == null || salt == null || pwd == null) {
			return authFailure("Invalid Request");
		}
		Map<String, String> user = server.store.row("user", "name", name);
		if (user == null || !pwd.equals(sha384(user.get("password") + salt))) {
			return authFailure("AUTH001");
		}
		Store store = server.store;
		Map<String, String> panchayat = store.row("panchayat", "code", user.get("panchayat"));
		Map<String, String> block = store.row("block", "code", panchayat.get("block"));
		Map<String, String> district = store.row("district", "code", block.get("district"));
		Map<String, String> state = store.row("state", "code", district.get("state"));
		String location = "<Locations><Location>" + el("DBT_District", district.get("dbt")) + el("role_code", user.get("role"))
				+ el("SC", state.get("code")) + el("SN", state.get("name")) + el("DN", district.get("name"))
				+ el("BN", block.get("name")) + el("PN", panchayat.get("name")) + el("DC", district.get("code"))
				+ el("BC", block.get("code")) + el("PC", panchayat.get("code")) + el("pwd", user.get("password"))
				+ el("currentDate", new SimpleDateFormat("MM/dd/yyyy").format(new Date()))
				+ el("kvalue", user.get("kvalue")) + el("burl", server.baseUrl()) + "</Location></Locations>";
		return "<NREGA><response value=\"" + esc(new Crypto(name + user.get("password")).encrypt(location)) + "\"/></NREGA>";
	}

	/**
	 * The user named by the request's Uname, if its pwd is the password hashed with the request's saltvalue as the app
	 * hashes it, or the password itself (the screens that send the stored password); else null.
	 */
	public static Map<String, String> user(Store store, Request request) {
		Map<String, String> user = store.row("user", "name", request.field("uname"));
		String pwd = request.field("pwd");
		if (user == null || pwd == null) {
			return null;
		}
		String password = user.get("password");
		String salt = request.field("saltvalue");
		return pwd.equals(password) || (salt != null && pwd.equals(sha384(password + salt))) ? user : null;
	}

	/** SHA-384 as lower-case hex padded to 96 digits, as the app's generateSHA384Hash makes it. */
	public static String sha384(String text) {
		try {
			String hex = new BigInteger(1, MessageDigest.getInstance("SHA-384").digest(text.getBytes("UTF-8"))).toString(16);
			while (hex.length() < 96) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Data for the user: the inner XML encrypted with the user's kvalue, in NREGA/response/@value. */
	public static String data(String innerXml, Map<String, String> user) {
		return "<NREGA><response value=\"" + esc(new Crypto(user.get("kvalue")).encrypt(innerXml)) + "\"/></NREGA>";
	}

	public static String authFailure(String message) {
		return "<Authentication_xml><response value=\"" + esc(message) + "\"/></Authentication_xml>";
	}

	/** No data or a refused request, as the app reads Errors/response/@value. */
	public static String error(String message) {
		return "<Errors><response value=\"" + esc(message) + "\"/></Errors>";
	}

	public static String el(String tag, String value) {
		return "<" + tag + ">" + esc(value == null ? "" : value) + "</" + tag + ">";
	}

	public static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
