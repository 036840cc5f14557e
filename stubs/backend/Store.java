package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in's data: named tables of JSON rows, seeded from every {@code *.json} file in the data
 * folder (each an object of tables) and changed by the requests.
 */
public final class Store {
	private final File dir;
	private final Map<String, JSONArray> tables = new TreeMap<String, JSONArray>();

	Store(File dir) throws Exception {
		this.dir = dir;
		reset();
	}

	/** Back to the seed data. */
	public synchronized void reset() throws Exception {
		tables.clear();
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		Arrays.sort(files);
		for (File file : files) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (Iterator<String> names = seed.keys(); names.hasNext();) {
				String name = names.next();
				if (tables.put(name, seed.getJSONArray(name)) != null) {
					throw new IllegalStateException("table " + name + " is seeded twice; " + file.getName() + " is not its owner");
				}
			}
		}
	}

	/** The rows of a table; an empty table is made on first use. */
	public synchronized JSONArray table(String name) {
		JSONArray table = tables.get(name);
		if (table == null) {
			table = new JSONArray();
			tables.put(name, table);
		}
		return table;
	}

	/** The rows whose field {@code key} equals {@code value} (compared as text). */
	public synchronized List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = table(table);
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.optJSONObject(i);
			if (row != null && row.optString(key).equals(String.valueOf(value))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field {@code key} equals {@code value}, or null. */
	public synchronized JSONObject find(String table, String key, Object value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first row whose fields {@code key} and {@code key2} equal {@code value} and {@code value2}, or null. */
	public synchronized JSONObject find(String table, String key, Object value, String key2, Object value2) {
		for (JSONObject row : where(table, key, value)) {
			if (row.optString(key2).equals(String.valueOf(value2))) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row, giving it the next free number as {@code id} when it has none. */
	public synchronized JSONObject add(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			long max = 0;
			JSONArray all = table(table);
			for (int i = 0; i < all.length(); i++) {
				max = Math.max(max, all.getJSONObject(i).optLong("id"));
			}
			row.put("id", String.valueOf(max + 1));
		}
		table(table).put(row);
		return row;
	}

	/** Removes the rows whose field {@code key} equals {@code value}; how many went. */
	public synchronized int remove(String table, String key, Object value) {
		JSONArray all = table(table);
		int removed = 0;
		for (int i = all.length() - 1; i >= 0; i--) {
			if (all.optJSONObject(i).optString(key).equals(String.valueOf(value))) {
				all.remove(i);
				removed++;
			}
		}
		return removed;
	}

	/** Page {@code page} (from 1) of {@code size} rows. */
	public static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray out = new JSONArray();
		for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
			out.put(rows.get(i));
		}
		return out;
	}
}
