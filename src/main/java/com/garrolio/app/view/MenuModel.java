/*
 * Handles the menu list: addSystemMenu appends the cart entry to what the server sent, and insert
 * rewrites the menu table with that list.
 */
package com.garrolio.app.view;

import android.database.sqlite.SQLiteDatabase;

import com.garrolio.app.ADApplication;
import com.garrolio.app.netutil.HttpResultObject;

import java.util.ArrayList;
import java.util.List;

/***
 * 菜单存储
 */
public class MenuModel {

	/***
	 * 加入程序自己的菜单：购物车
	 */
	public HttpResultObject<List<MenuObject>> addSystemMenu(
			HttpResultObject<List<MenuObject>> resultObj) {
		// On an error result the fallback empty list is used, and setConnectionResult then marks
		// the result connected, holding only the cart entry.
		List<MenuObject> list = resultObj.getResult(new ArrayList<MenuObject>());
		list.add(new MenuObject("购物车", "cart"));
		resultObj.setConnectionResult(list);
		return resultObj;
	}

	/***
	 * 以新菜单替换已存的菜单
	 */
	public void insert(HttpResultObject<List<MenuObject>> resultObj) {
		SQLiteDatabase db = ADApplication.getDB();
		// Delete and inserts share one transaction so the table is replaced as a whole. Without
		// setTransactionSuccessful, endTransaction rolls everything back.
		db.beginTransaction();
		db.delete("menu", null, null);
		for (MenuObject menu : resultObj.getResult(new ArrayList<MenuObject>())) {
			db.execSQL("INSERT INTO menu (name, type) VALUES (?, ?)",
					new Object[] { menu.getName(), menu.getType() });
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
}
