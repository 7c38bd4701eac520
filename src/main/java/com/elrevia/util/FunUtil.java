/*
 * Two static helpers: a reflective dump of an object's fields and a blank-string test.
 */
package com.elrevia.util;

import java.lang.reflect.Field;

public class FunUtil {
	/**
	 * Lists the object's own fields as name=value.
	 */
	public static String getString(Object obj) {
		StringBuilder sb = new StringBuilder();
		// Covers only the fields declared by the object's own class, static ones included, but not
		// inherited fields. Every entry ends with a comma, the last one too. A null obj throws.
		for (Field f : obj.getClass().getDeclaredFields()) {
			try {
				f.setAccessible(true);
				sb.append(f.getName()).append("=").append(f.get(obj)).append(",");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static boolean isEmpty(String s) {
		// Null, "" and whitespace-only strings all count as empty.
		return s == null || s.trim().length() == 0;
	}
}
