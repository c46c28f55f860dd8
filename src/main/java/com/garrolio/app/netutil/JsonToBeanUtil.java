/*
 * Maps JSON text with Gson to one object or a list; getJSONs builds the List type from cls at run
 * time because T is erased.
 */
package com.garrolio.app.netutil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/***
 * Json 转换为实体
 */
public class JsonToBeanUtil<T> {

	public T getJSON(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	@SuppressWarnings("unchecked")
	public List<T> getJSONs(String json, Class<T> cls) {
		return (List<T>) new Gson().fromJson(json,
				TypeToken.getParameterized(List.class, cls).getType());
	}
}
