/*
 * Uses one shared Gson configured so that any Map is created as a LinkedHashMap, which keeps keys
 * in the order they appear in the JSON. The fromJson overloads turn parse failures, including
 * empty input, into null rather than throwing.
 */
package com.dordato.hxapp.client.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gson helpers. Bad or empty input gives null. A Map is read as a LinkedHashMap, which callers
 * cast it to.
 */
public class JsonUtils {
	/**
	 * Numbers inside untyped maps and lists come back from Gson as Double, for example 1 becomes
	 * 1.0.
	 */
	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Map.class,
			new InstanceCreator<Map<Object, Object>>() {
				@Override
				public Map<Object, Object> createInstance(Type type) {
					return new LinkedHashMap<Object, Object>();
				}
			}).create();

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			// Gson returns null for an empty string, and JsonSyntaxException is a
			// JsonParseException, so malformed text also gives null.
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * The TypeToken form keeps generic types such as List<TOrder>.
	 */
	public static <T> T fromJson(String json, TypeToken<T> typeToken) {
		try {
			return GSON.fromJson(json, typeToken);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}
}
