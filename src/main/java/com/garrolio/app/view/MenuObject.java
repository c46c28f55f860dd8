/*
 * Fixed name and type pair for a menu entry, written by MenuModel into the menu table.
 */
package com.garrolio.app.view;

/***
 * 菜单
 */
public class MenuObject {
	private String name;
	private String type;

	public MenuObject(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
