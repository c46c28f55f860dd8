/*
 * Sends form-encoded POST requests and unwraps a JSON reply whose code field decides success. post
 * returns the data part as JSON text, and getBean and getBeans map that text through
 * JsonToBeanUtil to one object or to a list. Any exception, from encoding, network or parsing,
 * becomes an error result instead of being thrown.
 */
package com.garrolio.app.netutil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/***
 * 网络请求：POST 表单，解析 {"code":0,"msg":"","data":...}
 */
public class HttpUtil {

	/***
	 * code 为 0 时结果为 data 的 Json 文本，否则为错误；params 为名、值交替
	 */
	public static HttpResultObject<String> post(String urlString, String... params) {
		HttpResultObject<String> resultObject = new HttpResultObject<String>();
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are read two at a time and a trailing name without a value is dropped:
			// ("a","1","b") gives a=1.
			for (int i = 0; i + 1 < params.length; i += 2) {
				// Both parts are URL-encoded as UTF-8, and prefixing the value with an empty
				// string makes a null value the text null.
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8"))
						.append("=").append(URLEncoder.encode("" + params[i + 1], "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(urlString).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(10000);
			// setDoOutput makes HttpURLConnection send a POST carrying the written body.
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = con.getInputStream();
			// An HTTP error status makes getInputStream throw, so that case also lands in the
			// catch with code -1.
			JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
			// Example: {"code":0,"data":[1]} gives the text [1]; {"code":3,"msg":"x"} gives error
			// 3 with text x; a missing msg gives empty text, and a missing data throws into the
			// catch.
			if (json.getInt("code") == 0) {
				resultObject.setConnectionResult(json.get("data").toString());
			} else {
				resultObject.setError(json.getInt("code"), json.optString("msg"));
			}
		} catch (Exception e) {
			// -1 is set for every exception, such as a refused connection, a timeout or an
			// unparsable reply; the exception text is appended to the message.
			resultObject.setError(-1, "网络连接失败：" + e);
		}
		return resultObject;
	}

	/***
	 * 结果 data 转为实体
	 */
	public static <T> HttpResultObject<T> getBean(String urlString, Class<T> cls, String... params) {
		HttpResultObject<String> hResult = post(urlString, params);
		HttpResultObject<T> resultObject = new HttpResultObject<T>();
		if (hResult.isConnection()) {
			resultObject.setConnectionResult(new JsonToBeanUtil<T>().getJSON(hResult.getResult(""), cls));
		} else {
			// Only the code and text are copied, so result stays null and readers need a fallback.
			resultObject.setError(hResult.getErrorCode(), hResult.getErrorInfo());
		}
		return resultObject;
	}

	/***
	 * 结果 data 转为实体列表
	 */
	public static <T> HttpResultObject<List<T>> getBeans(String urlString, Class<T> cls, String... params) {
		HttpResultObject<String> hResult = post(urlString, params);
		HttpResultObject<List<T>> resultObject = new HttpResultObject<List<T>>();
		if (hResult.isConnection()) {
			resultObject.setConnectionResult(new JsonToBeanUtil<T>().getJSONs(hResult.getResult(""), cls));
		} else {
			resultObject.setError(hResult.getErrorCode(), hResult.getErrorInfo());
		}
		return resultObject;
	}
}
