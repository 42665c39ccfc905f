package com.lanbefen.minddz.cmge.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A backend reply: result code, description and the data object every getter reads from. It is
 * never changed after it is built, so it can be kept and read again.
 */
public class Response {
	public Object psender;
	public String sel;
	private int tag;
	private int result;
	private String description = "";
	private JSONObject data = new JSONObject();

	public Response() {
	}

	Response(Request req, int result, String description, JSONObject data) {
		psender = req.psender;
		sel = req.sel;
		tag = req.tag;
		this.result = result;
		this.description = description;
		if (data != null) {
			this.data = data;
		}
	}

	public int getTag() {
		return tag;
	}

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

	/** Accepts a JSON number or a numeric string. */
	public int getInt(String key) {
		Object v = value(key);
		return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
	}

	public String getString(String key) {
		return String.valueOf(plain(value(key)));
	}

	/** The value as getArray would give it, or null when the key is missing. */
	public Object get_data(String key) {
		return plain(data.opt(key));
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getArray(String key) {
		JSONArray arr = (JSONArray) value(key);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arr.length(); i++) {
			list.add((Map<String, Object>) plain(arr.opt(i)));
		}
		return list;
	}

	public String[] getArr(String key) {
		return (String[]) plain(value(key));
	}

	public Map<String, String> getMap(String key) {
		JSONObject obj = (JSONObject) value(key);
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> it = obj.keys(); it.hasNext();) {
			String k = it.next();
			map.put(k, String.valueOf(plain(obj.opt(k))));
		}
		return map;
	}

	public String toString() {
		return "Response tag=" + tag + " result=" + result + " description=" + description + " data=" + data;
	}

	private Object value(String key) {
		Object v = data.opt(key);
		if (v == null || v == JSONObject.NULL) {
			throw new IllegalArgumentException("no " + key + " in response " + tag);
		}
		return v;
	}

	/**
	 * JSON object to Map, array to String[], whole numbers to Long, null to null; anything else
	 * as it is.
	 */
	private static Object plain(Object v) {
		if (v instanceof JSONObject) {
			JSONObject obj = (JSONObject) v;
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				String k = it.next();
				map.put(k, plain(obj.opt(k)));
			}
			return map;
		}
		if (v instanceof JSONArray) {
			JSONArray arr = (JSONArray) v;
			String[] out = new String[arr.length()];
			for (int i = 0; i < out.length; i++) {
				out[i] = String.valueOf(plain(arr.opt(i)));
			}
			return out;
		}
		if (v instanceof Double && (Double) v == Math.rint((Double) v) && !((Double) v).isInfinite()) {
			return Long.valueOf(((Double) v).longValue());
		}
		return v == JSONObject.NULL ? null : v;
	}
}
