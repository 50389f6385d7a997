/*
 * Deserializes a JSON string into the given class using a new Gson.
 */
package com.taldevo.yntvapp.util;

import com.google.gson.Gson;

public class JsonUtil {
	public static <T> T parseData(String json, Class<T> t) {
		Gson gson = new Gson();
		return gson.fromJson(json, t);
	}
}
