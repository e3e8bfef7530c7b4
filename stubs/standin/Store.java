// Stand-in for the scheme's server, written for this project from the app's calls: its data, kept in memory.
package standin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Tables of rows, seeded from the data file: each child element of the root is one row of the table named by the
 * element, its attributes the row's fields. Uploads add rows. A field value "today", "today+N" or "today-N" is read
 * as that date (MM/dd/yyyy, as the server's dates are), "fy", "fy-N" as that financial year (e.g. 2026-2027).
 */
public class Store {

	/** The seed file, relative to the project folder. */
	public static final String DATA_FILE = "stubs/standin-data.xml";

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	public static Store load(File file) throws Exception {
		Store store = new Store();
		store.reload(file);
		return store;
	}

	/** Drops every row and seeds the tables from the file again. */
	public synchronized void reload(File file) throws Exception {
		tables.clear();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				NamedNodeMap attributes = node.getAttributes();
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < attributes.getLength(); i++) {
					row.put(attributes.item(i).getNodeName(), resolve(attributes.item(i).getNodeValue()));
				}
				add(node.getNodeName(), row);
			}
		}
	}

	/** Copies of all rows of the table, in the order they came. */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		List<Map<String, String>> rows = tables.get(table);
		if (rows != null) {
			for (Map<String, String> row : rows) {
				copy.add(new LinkedHashMap<String, String>(row));
			}
		}
		return copy;
	}

	/** Copies of the rows whose field equals value. */
	public synchronized List<Map<String, String>> rows(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** A copy of the first row whose field equals value, or null. */
	public synchronized Map<String, String> row(String table, String field, String value) {
		List<Map<String, String>> found = rows(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public synchronized void add(String table, Map<String, String> row) {
		List<Map<String, String>> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(table, rows);
		}
		rows.add(new LinkedHashMap<String, String>(row));
	}

	/** Sets column to newValue in every row whose field equals value; gives the number of rows changed. */
	public synchronized int set(String table, String field, String value, String column, String newValue) {
		int changed = 0;
		List<Map<String, String>> rows = tables.containsKey(table) ? tables.get(table)
				: Collections.<Map<String, String>>emptyList();
		for (Map<String, String> row : rows) {
			if (value != null && value.equals(row.get(field))) {
				row.put(column, newValue);
				changed++;
			}
		}
		return changed;
	}

	static String resolve(String value) {
		Calendar calendar = Calendar.getInstance();
		if (value.matches("today([+-]\\d+)?")) {
			calendar.add(Calendar.DAY_OF_MONTH, value.length() > 5 ? Integer.parseInt(value.substring(5).replace("+", "")) : 0);
			return new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime());
		}
		if (value.matches("fy(-\\d+)?")) {
			int start = calendar.get(Calendar.YEAR) - (calendar.get(Calendar.MONTH) < Calendar.APRIL ? 1 : 0);
			start -= value.length() > 2 ? Integer.parseInt(value.substring(3)) : 0;
			return start + "-" + (start + 1);
		}
		return value;
	}
}
