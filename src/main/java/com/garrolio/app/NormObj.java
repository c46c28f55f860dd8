/*
 * Carries one isCenter string with no setter, so only a reflective mapper can fill it.
 */
package com.garrolio.app;

/***
 * 剧院级别
 */
public class NormObj {
	private String isCenter;

	public String getIsCenter() {
		return isCenter;
	}
}
