/*
 * One cart line from the server, with price and count kept as text that readers parse as numbers.
 */
package com.garrolio.app.view.product;

/***
 * 商品（购物车中的一项）
 */
public class ProductObject {
	private String cartId;
	private String proName;
	private String price;
	private String proNum;

	public String getCartId() {
		return cartId;
	}

	public String getProName() {
		return proName;
	}

	public String getPrice() {
		return price;
	}

	public String getProNum() {
		return proNum;
	}
}
