/*
 * Title and content text for the about row, with getters only.
 */
package com.garrolio.app.view.about;

/***
 * 关于
 */
public class AboutObject {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
