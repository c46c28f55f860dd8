/*
 * Serves one url's reply from the buffer table while it is younger than the POST_TYPE lifetime;
 * otherwise it posts to the url with no parameters and stores a successful reply. setPostType must
 * be called before getResult, since getResult reads the lifetime from it.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.HttpUtil;
import com.garrolio.app.view.util.ADUtil;

/***
 * 请求缓存管理：缓存未过期时直接返回缓存，否则请求网络并缓存结果
 */
public class ConfigBufferManager {

	/**
	 * CheckRefreshLong lasts 24*60*60*1000 = 86,400,000 ms.
	 */
	public enum POST_TYPE {
		/** 缓存一天 */
		CheckRefreshLong(24 * 60 * 60 * 1000L);

		private final long lifeTime;

		POST_TYPE(long lifeTime) {
			this.lifeTime = lifeTime;
		}
	}

	private String url;
	private POST_TYPE postType;
	private ConfigBufferModel bufferModel = new ConfigBufferModel();

	public ConfigBufferManager(String url) {
		this.url = url;
	}

	public void setPostType(POST_TYPE postType) {
		this.postType = postType;
	}

	/***
	 * clean 不为空时先清除缓存
	 */
	public HttpResultObject<String> getResult(String clean) {
		// Any non-blank clean value deletes the cached row first, which forces a request; null or
		// blank keeps the cache.
		if (!ADUtil.isNull(clean)) {
			bufferModel.removeObj(url);
		}
		String json = bufferModel.getObj(url, postType.lifeTime);
		if (json != null) {
			HttpResultObject<String> resultObject = new HttpResultObject<String>();
			resultObject.setConnectionResult(json);
			return resultObject;
		}
		HttpResultObject<String> resultObject = HttpUtil.post(url);
		// Errors are never stored, so the next call tries the network again.
		if (resultObject.isConnection()) {
			bufferModel.saveObj(url, resultObject.getResult(""));
		}
		return resultObject;
	}
}
