/*
 * Reads and writes the private "setting" preferences file: saveConfigInfo copies a block of keys
 * from a JSON string, single-value save methods write one flag each, and getters read each key
 * back with "" as default, or "1.0" for the two version keys. The handle sp is static and
 * reassigned by every constructor and by hasAlix, so all instances read and write through the
 * handle set most recently. Because the constructor assigns it, an instance's methods always find
 * it set. Every write ends with commit, which saves synchronously on the calling thread.
 */
package com.garrolio.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrolio.app.view.util.ADUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 配置基本信息存储Android 基本存储功能SharedPreferences 主要对程序进行信息存储
 * 
 * 
 */
public class ConfigSharedPreferences {
	/**
	 * Most keys here and below double as JSON field names in saveConfigInfo; CLEAN, ISCENTER,
	 * ISYUNDU, BRANDSHOW and UMENGKEY are written only by their own save methods, and SPNAME names
	 * the file itself.
	 */
	private static final String CLEAN = "clean";
	private static final String ISCENTER = "iscenter";
	private static final String ISYUNDU = "isyundu";
	private static final String SELLER_ID = "sellerid";
	private static final String HEAD_BG = "headbg";
	private static final String FOOT_BG="footbg";
	private static final String CURRENT="current";
	private static final String LOGO="logo";
	private static final String AD_HEIGHT="ad_height";
	private static final String MID_COLOR="mid_color";
	private static final String BOT_COLOR="bot_color";
	private static final String MID_STATUS="mid_status";
	private static final String BOT_STATUS="bot_status";
	private static final String ALI_PID="ali_pid";
	private static final String BIG_BG="bigbg";
	private static final String ORDERNO="orderNo";
	private static final String BRANDSHOW="brandshow";
	private static final String UMENGKEY="umengkey";
	private static final String SPNAME = "setting";
	private static final String NOCART = "nocart";
	private static final String PREVIMG = "previmg";
	private static final String MOREIMG = "moreimg";
	private static SharedPreferences sp;
	private final String APP_VER = "appver"; // 支持版本
	private final String LOW_VER = "low_ver"; // 支持版本
	private final String STYLE = "style";
	private final String LINK = "android_link"; // Apk链接
	private final String URL = "android_url"; // Apk链接

	public ConfigSharedPreferences(Context con) {
		sp = con.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
	}


	/****
	 * 是否存在支付宝 商家号码
	 *
	 * @param context
	 * @return
	 */
	public static boolean hasAlix(Context context) {
		// Both stored strings must not be rejected by ADUtil.isNull and must be at least three
		// characters long; for example, a PID of length 10 with a seller value of length 2 gives
		// false.
		sp = context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
		String PID = sp.getString(ALI_PID, "");
		String SELLER = sp.getString(SELLER_ID, "");
		if (ADUtil.isNull(PID) || ADUtil.isNull(SELLER)) {
			return false;
		} else if (PID.length() < 3 || SELLER.length() < 3) {
			return false;
		}
		return true;
	}
	/**
	 * 保存 UMENGKEY
	 *
	 * @param umengKey
	 */
	public void saveUMENGKEY(String umengKey) {
		// commit writes synchronously, and its boolean result is not checked here or in the other
		// save methods.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(UMENGKEY, umengKey);
		editor.commit();
	}
	/**
	 * 保存 CLEAN
	 *
	 * @param clean
	 */
	public void saveCLEAN(String clean) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(CLEAN, clean);
		editor.commit();
	}

	public void saveBrandShow(String flg) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(BRANDSHOW, flg);
		editor.commit();
	}

	/***
	 * 保存剧院级别
	 * @param isCenter
	 */
	public void saveISCENTER(String isCenter) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ISCENTER, isCenter);
		editor.commit();
	}
	/***
	 * 保存是否云都
	 * @param isyundu
	 */
	public void saveISYUNDU(String isyundu) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ISYUNDU, isyundu);
		editor.commit();
	}

	/**
	 * 保存 appVer lofVer 配置信息
	 * 
	 * @param jsonString
	 * @throws JSONException
	 */

	public void saveConfigInfo(String jsonString) throws JSONException {
		SharedPreferences.Editor editor = sp.edit();

		// Each lookup throws JSONException when its key is absent; because the puts only take
		// effect at commit, such a throw leaves every stored value as it was.
		JSONObject json = new JSONObject(jsonString);
		editor.putString(APP_VER, json.getString(APP_VER));
		editor.putString(LOW_VER, json.getString(LOW_VER));
		editor.putString(STYLE, json.getString(STYLE));
		editor.putString(LINK, json.getString(LINK));
		editor.putString(URL, json.getString(URL));
		editor.putString(SELLER_ID, json.getString(SELLER_ID));
		editor.putString(ALI_PID, json.getString(ALI_PID));
		editor.putString(HEAD_BG,json.getString(HEAD_BG));
		editor.putString(FOOT_BG, json.getString(FOOT_BG));
		editor.putString(CURRENT, json.getString(CURRENT));
		// BIG_BG and ORDERNO go through get().toString(), so any JSON value is stored as its text;
		// for example, the number 42 becomes "42".
		editor.putString(BIG_BG, json.get(BIG_BG).toString());
		editor.putString(ORDERNO, json.get(ORDERNO).toString());
		editor.putString(LOGO, json.getString(LOGO));
		editor.putString(AD_HEIGHT, json.getString(AD_HEIGHT));
		editor.putString(MID_COLOR, json.getString(MID_COLOR));
		editor.putString(BOT_COLOR, json.getString(BOT_COLOR));
		editor.putString(MID_STATUS, json.getString(MID_STATUS));
		editor.putString(BOT_STATUS, json.getString(BOT_STATUS));
		editor.putString(NOCART, json.getString(NOCART));
		editor.putString(PREVIMG, json.getString(PREVIMG));
		editor.putString(MOREIMG, json.getString(MOREIMG));
		editor.commit();
	}

	/***
	 * 获取 APPVER 配置信息
	 * 
	 * @return
	 */
	public String getAppVer() {
		// The "1.0" default covers a missing key, and a stored value that ADUtil.isNull rejects is
		// replaced by "1.0" as well.
		String ver = sp.getString(APP_VER, "1.0");
		if (ADUtil.isNull(ver)) {
			ver = "1.0";
		}
		return ver;
	}

	/***
	 * 获取 LOWVER 配置信息
	 * 
	 * @return
	 */
	public String getLowVer() {
		// Same fallback as getAppVer, applied to the low_ver key.
		String lowVer = sp.getString(LOW_VER, "1.0");
		if (ADUtil.isNull(lowVer)) {
			lowVer = "1.0";
		}
		return lowVer;
	}
	/**
	 * 获取剧院级别
	 * @return
	 */
	public String getISCENTER() {
		// Returns "" until saveISCENTER runs; ConfigMode only ever writes "YES" here.
		return sp.getString(ISCENTER, "");
	}
	/**
	 * 获取是否云都
	 * @return
	 */
	public String getISYUNDU() {
		return sp.getString(ISYUNDU, "");
	}
	/***
	 * 获取 CLEAN
	 * @return
	 */
	public String getClean() {
		// Returns "" until saveCLEAN runs; ConfigMode passes this value to its buffer manager.
		return sp.getString(CLEAN, "");
	}
	/***
	 * 获取 style
	 * 
	 * @return
	 */
	public String getStyle() {
		return sp.getString(STYLE, "");
	}

	/***
	 * 获取 android_link
	 * 
	 * @return
	 */
	public String getLink() {
		return sp.getString(LINK, "");
	}

	/***
	 * 获取 android_url
	 * 
	 * @return
	 */
	public String getDownUrl() {
		// Reads the android_url key, which is separate from the android_link key behind getLink.
		return sp.getString(URL, "");
	}

	public String getMoreimg() {
		return sp.getString(MOREIMG, "");
	}
	public String getPrevimg() {
		return sp.getString(PREVIMG, "");
	}
	public String getNocart() {
		return sp.getString(NOCART, "");
	}

	public String getUMENGKEY(){
		return sp.getString(UMENGKEY, "");
	}
	/***
	 * 底部的背景图
	 * @return
	 */
	public String getBotStatus() {
		return sp.getString(BOT_STATUS, "");
	}
	/**
	 * 中部背景图
	 * @return
	 */
	public String getMidStatus() {
		return sp.getString(MID_STATUS, "");
	}
	/**
	 * 底部字体颜色
	 * @return
	 */
	public String getBotColor() {
		return sp.getString(BOT_COLOR, "");
	}

	/***
	 * 获取 广告的高度比例
	 * @return
	 */
	public String getAdHeight() {
		return sp.getString(AD_HEIGHT, "");
	}
	/**
	 * 中部字体颜色
	 * @return
	 */
	public String getMidColor() {
		return sp.getString(MID_COLOR, "");
	}

	/***
	 * 获取LOGO
	 * @return
	 */
	public String getLoGo() {
		return sp.getString(LOGO, "");
	}

	/**
	 * 获取SELLERID
	 * @return
	 */
	public String getSellerId() {
		return sp.getString(SELLER_ID, "");
	}

	/***
	 * 头背景色
	 * @return
	 */
	public String getHeadBg() {
		return sp.getString(HEAD_BG, "");
	}
	/***
	 * 单号
	 * @return
	 */
	public String getOrderNO() {
		// Holds the text form written by saveConfigInfo, which may come from a non-string JSON
		// value.
		return sp.getString(ORDERNO, "");
	}

	/***
	 * 脚背景色
	 * @return
	 */
	public String getFootBg() {
		return sp.getString(FOOT_BG, "");
	}
	/**
	 * 导航字体颜色
	 * @return
	 */
	public String getCurrent() {
		return sp.getString(CURRENT, "");
	}
	public String getBigBg() {
		return sp.getString(BIG_BG, "");
	}
	/***
	 * ALI_PID
	 * @return
	 */
	public String getAliPId() {
		// Same value that hasAlix checks; returns "" when saveConfigInfo has not stored it.
		return sp.getString(ALI_PID, "");
	}

	/**
	 * Returns "" until saveBrandShow runs; saveConfigInfo does not touch this key.
	 */
	public String getBRANDSHOW() {
		return sp.getString(BRANDSHOW, "");
	}
	
}
