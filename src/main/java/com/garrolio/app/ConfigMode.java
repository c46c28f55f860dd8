/*
 * Fetches the remote configuration through a buffering manager keyed by one URL and splits the
 * JSON reply into menu, conf, about and optional norm sections. The menu list and about object are
 * stored through their models, and the config block and centre flag go to shared preferences.
 * getResultFromHttp hands the stored clean value to the manager and overwrites it after a
 * connection, while removeBuff drops the buffered entry for the same URL. A failed connection
 * copies the error into the result; JSON errors are only printed.
 */
package com.garrolio.app;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.ConfigBufferManager;
import com.garrolio.app.util.buffer.ConfigBufferModel;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMode {
	private ConfigSharedPreferences cPreferences;
	private static final String NORM_KEY = "norm";
	private static final String MENU_KEY = "menu";
	private static final String CONFIG_KEY = "conf";
	private static final String ABOUT_KEY = "about";
	private String urlString = HttpConnectionContent.configInfoUrlString;

	public boolean removeBuff() {
		ConfigBufferModel cBufferModel = new ConfigBufferModel();
		return cBufferModel.removeObj(urlString);
	}

	public HttpResultObject<List<MenuObject>> getResultFromHttp(Context con) {
		HttpResultObject<List<MenuObject>> resultObj = new HttpResultObject<List<MenuObject>>();
		// Constructing the preferences object also reassigns the static handle shared by every
		// ConfigSharedPreferences instance.
		cPreferences = new ConfigSharedPreferences(con);
		// 启动BuffManager对url进行处理
		ConfigBufferManager configBufferManager = new ConfigBufferManager(
				urlString);
		// 设置请求缓存过期时间
		configBufferManager
				.setPostType(ConfigBufferManager.POST_TYPE.CheckRefreshLong);
		// 获取Json
		HttpResultObject<String> hResult = configBufferManager
				.getResult(cPreferences.getClean());
		ADLog.e("urlStr:", "URL:" + urlString);

		// After any connection the stored clean value becomes a single space, so the next call
		// passes " " to the manager.
		if (hResult.isConnection()) {
			// 有数据
			cPreferences.saveCLEAN(" ");
			try {
				// The menu, conf and about keys are required, and a missing one throws before
				// anything is stored; norm is checked with has first.
				String menu_string = new JSONObject(hResult.getResult("").toString())
						.getString(MENU_KEY);
				String config_string = new JSONObject(hResult.getResult("")
						.toString()).getString(CONFIG_KEY);
				String about_string = new JSONObject(hResult.getResult("")
						.toString()).getString(ABOUT_KEY);
				List<MenuObject> list = new JsonToBeanUtil<MenuObject>()
						.getJSONs(menu_string, MenuObject.class);
				NormObj norm;
				// 获取 剧院级别
				if (new JSONObject(hResult.getResult("").toString())
						.has(NORM_KEY)) {
					String norm_string= new JSONObject(hResult.getResult("") .toString()).getString(NORM_KEY);
					// 剧院级别
					if (!ADUtil.isNull(norm_string)) {
						norm = new JsonToBeanUtil<NormObj>().getJSON(norm_string, NormObj.class );
						if(norm!=null){
							// Only the exact string YES is saved; any other value leaves a
							// previously stored flag unchanged.
							if (norm.getIsCenter().equals("YES")) {
								cPreferences.saveISCENTER("YES");
							}
						}
					}
				}
				resultObj.setConnectionResult(list);
				// The object returned by addSystemMenu replaces resultObj, and that object is what
				// is inserted and returned.
				resultObj = new MenuModel()
						.addSystemMenu(resultObj);
				AboutObject aboutObject = new JsonToBeanUtil<AboutObject>()
						.getJSON(about_string, AboutObject.class);
				// 存数据库
				new MenuModel().insert(resultObj);
				new AboutModel().insert(aboutObject);
				// 存 配置
				// This runs last, so a JSONException here comes after the menu and about data have
				// already been saved.
				cPreferences.saveConfigInfo(config_string);

			} catch (JSONException e) {
				// If saveConfigInfo throws, the menu result set above is still returned, with no
				// error recorded.
				e.printStackTrace();
			}

		} else {
			resultObj.setError(hResult.getErrorCode(), hResult.getErrorInfo());
		}

		return resultObj;
	}
}
