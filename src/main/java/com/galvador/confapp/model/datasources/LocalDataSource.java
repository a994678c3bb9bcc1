/*
 * Base for SQLite-backed data sources: each subclass names its table and columns, and open() and
 * close() manage a writable handle taken from the LocalDataHelper instance. The protected helpers
 * convert between JSON, string collections, dates and colour strings so values can be stored as
 * text. The toJSONString overloads write flat JSON text, and toMap and toList read such text back
 * into string maps and lists. The db field is set only between open() and close(), so subclass
 * queries depend on open() having run first.
 */
package com.galvador.confapp.model.datasources;

import android.database.sqlite.SQLiteDatabase;

import com.galvador.confapp.model.LocalDataHelper;

import java.lang.reflect.Array;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class LocalDataSource {
	
	// Abstract functions
	protected abstract String getDB_TABLE();
	protected abstract String[] getDB_COLUMNS();
	
	/**
	 * Builds a new array of first's runtime component type holding all of first followed by all of
	 * second; e.g. lengths 3 and 2 give a length-5 array with second's items at indices 3 and 4.
	 * Neither argument may be null.
	 */
	protected static <T> T[] concat(T[] first, T[] second) {
		  int firstlen = first.length;
		  int secondlen = second.length;
		  @SuppressWarnings("unchecked")
		T[] result = (T[]) Array.newInstance(first.getClass().getComponentType(), firstlen + secondlen);
		  System.arraycopy(first, 0, result, 0, firstlen);
		  System.arraycopy(second, 0, result, firstlen, secondlen);
		  return result;
		}
	
	// ----------------------
	// Instance vars
	// ----------------------
	
	protected SQLiteDatabase db;
	protected LocalDataHelper dbHelper = LocalDataHelper.getInstance();
	
	// ----------------------
	// Functions
	// ----------------------
	
	public LocalDataSource() {
	}
	
	/**
	 * Must run before any query, because subclass methods use db directly and it is unset until
	 * this assigns it.
	 */
	public void open() throws SQLException {
		db = dbHelper.getWritableDatabase();		
	}
	
	/**
	 * Closes the helper and clears db, so any further query on this source needs another open().
	 */
	public void close() {
		dbHelper.close();
		db = null;
	}
	
	/**
	 * Joins entries into a flat JSON object with each key and value written as a quoted string,
	 * e.g. a=1, b=2 gives {"a":"1","b":"2"} in the map's iteration order. An empty map returns
	 * null rather than {}, as does a null map.
	 */
	protected String toJSONString(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		
		String strJSON = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (strJSON.length() > 0) {
				strJSON += ",";
			}
			strJSON += "\"" + entry.getKey() + "\":\"" + entry.getValue() + "\"";
		}
		if (strJSON.length() > 0) {
			strJSON = "{" + strJSON + "}";
		} else {
			strJSON = null;
		}	
		
		return strJSON;
	}
	
	/**
	 * Same joining as the map version but as an array, e.g. x, y gives ["x","y"]; an empty list
	 * gives null.
	 */
	protected String toJSONString(List<String> list) {
		if (list == null) {
			return null;
		}
		
		String strJSON = "";
		for (String entry : list) {
			if (strJSON.length() > 0) {
				strJSON += ",";
			}
			strJSON += "\"" + entry + "\"";
		}
		if (strJSON.length() > 0) {
			strJSON = "[" + strJSON + "]";
		} else {
			strJSON = null;
		}	
		
		return strJSON;
	}
	
	/**
	 * Array form of the list version, with the same null result for null or empty input.
	 */
	protected String toJSONString(String[] list) {
		if (list == null) {
			return null;
		}
		
		String strJSON = "";
		for (String entry : list) {
			if (strJSON.length() > 0) {
				strJSON += ",";
			}
			strJSON += "\"" + entry + "\"";
		}
		if (strJSON.length() > 0) {
			strJSON = "[" + strJSON + "]";
		} else {
			strJSON = null;
		}	
		
		return strJSON;
	}
	
	/**
	 * Each element is first turned into its text form by toList, so a number such as 5 is written
	 * as "5".
	 */
	protected String toJSONString(JSONArray jsonArr) {
		return toJSONString(toList(jsonArr));
	}
	
	protected String toJSONString(JSONObject jsonObj) {
		return toJSONString(toMap(jsonObj));
	}
	
	/**
	 * Returns null both for null input and for text that is not a JSON object, so callers cannot
	 * tell the two apart.
	 */
	protected Map<String, String> toMap(String strJSON) {
		if (strJSON == null) {
			return null;
		}
		
		try {
			return toMap(new JSONObject(strJSON));
		} catch(JSONException e) {
			return null;
		}
	}
	
	protected List<String> toList(String strJSON) {
		if (strJSON == null) {
			return null;
		}
		
		try {
			return toList(new JSONArray(strJSON));
		} catch(JSONException e) {
			return null;
		}
	}
	
	/**
	 * Converts each element with toString, so numbers and nested objects become their text forms.
	 * If reading an element throws, the elements gathered so far are returned.
	 */
	protected List<String> toList(JSONArray jsonArr) {
		if (jsonArr == null) {
			return null;
		}
		
		List<String> list = new ArrayList<String>();
		
		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				list.add(jsonArr.get(i).toString());
			}
		} catch (JSONException e) {
			// Nope we're done
		}
		
		return list;
	}
	
	/**
	 * Values are stored as their toString text; if reading a value throws, the entries gathered so
	 * far are returned.
	 */
	protected Map<String, String> toMap(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		
		Map<String, String> list = new HashMap<String, String>();
		
		try {
			Iterator<String> iterator = jsonObj.keys();
			
			while (iterator.hasNext()) {
				String key = iterator.next();
				list.put(key, jsonObj.get(key).toString());
			}
		} catch (JSONException e) {
			// Nope we're done
		}
		
		return list;
	}
	
	/**
	 * A new SimpleDateFormat is built on each call. Unparseable text yields null, the same as null
	 * input.
	 */
	protected Date toDate(String dateStr, String format) {
		if (dateStr == null) {
			return null;
		}
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			
			return sdf.parse(dateStr);
		} catch (ParseException e) {
			
		}
		
		return null;
	}
	
	/**
	 * Returns 0 when the text is null or fails to parse, so 0 stands for a missing time; otherwise
	 * milliseconds since the epoch.
	 */
	protected long toTimestamp(String dateStr, String format) {
		Date date = toDate(dateStr, format);
		
		if (date == null) {
			return 0;
		}
		
		return date.getTime();
	}
	
	/**
	 * Reads colorObj[key].hex. A missing object under key gives null, while a present object
	 * without hex reaches the string version as an empty string.
	 */
	protected String toColor(JSONObject colorObj, String key, double alpha) {
		if (colorObj == null || colorObj.optJSONObject(key) == null) {
			return null;
		}
		
		return toColor(colorObj.optJSONObject(key).optString("hex"), alpha);
	}
	
	/**
	 * Alpha 1 returns the colour unchanged. Otherwise alpha is scaled to 0..255, written in hex
	 * and put before the colour digits, e.g. 0.5 and "#FF0000" give 127 = 7f, so "#7fFF0000". A
	 * null colour gives an empty string.
	 */
	protected String toColor(String colorStr, double alpha) {
		if (colorStr == null) {
			return "";
		}
		if (alpha == 1) {
			return colorStr;
		} else {
			return "#"+Integer.toHexString(Integer.valueOf((int) (alpha*255)))+colorStr.replace("#", "");
		}
	}
	
	/**
	 * The isNull check comes first because optString would return the text "null" for a JSON null;
	 * here a null object, a missing key or a JSON null all give an empty string.
	 */
	protected String optJsonString(JSONObject jsonObj, String key) {
		if (jsonObj == null) {
			return "";
		}
		if (jsonObj.isNull(key)) {
			return "";
		}
		
		return jsonObj.optString(key);
	}
	
	// ----------------------
	// Overridable functions
	// ----------------------

	/**
	 * Use this function to upgrade the database structure when necessary
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
