/*
 * Static wrappers over fastjson's JSON class that parse one object, a list of objects, or a single
 * field of a JSON object read as text.
 */
package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtils {

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	/** The JSON text of the value under key. */
	public static String getStr(String json, String key) {
		// Parses the whole text on each call, and fastjson's getString gives null when the key is
		// absent.
		return JSON.parseObject(json).getString(key);
	}
}
