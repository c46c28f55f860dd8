/*
 * Wraps the three cart endpoints. Each call posts the session id and blocks until the reply
 * arrives, so it has to run off the main thread.
 */
package com.garrolio.app.view.cart;

import android.text.TextUtils;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.HttpUtil;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;

import java.util.List;

/***
 * 购物车接口
 */
public class CartModel {

	/**
	 * The reply's data must be a JSON array of cart products.
	 */
	public HttpResultObject<List<ProductObject>> getCarts(String sessionId) {
		return HttpUtil.getBeans(HttpConnectionContent.cartListUrlString,
				ProductObject.class, "sessionId", sessionId);
	}

	/***
	 * 删除购物车中的商品
	 */
	public HttpResultObject<UserInfoObject> removeCart(String sessionId, List<String> cartIds) {
		// Several ids are sent as one comma-joined field, so ["7","9"] becomes 7,9. The reply is
		// read as a UserInfoObject for its flg and msg.
		return HttpUtil.getBean(HttpConnectionContent.cartRemoveUrlString, UserInfoObject.class,
				"sessionId", sessionId, "cartIds", TextUtils.join(",", cartIds));
	}

	/***
	 * 修改商品数量
	 */
	public HttpResultObject<UserInfoObject> modifyCart(String cartId, String num, String sessionId) {
		return HttpUtil.getBean(HttpConnectionContent.cartModifyUrlString, UserInfoObject.class,
				"sessionId", sessionId, "cartId", cartId, "num", num);
	}
}
