/*
 * Plain holder for two ints, cp_enable and popup, and a store_url string, each with a getter and
 * setter. Nothing is validated; the ints start at 0 and the string starts as null.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class FeedBackStateInfo {

	private int cp_enable;
	private int popup;
	private String store_url;

	public int getCp_enable() {
		return cp_enable;
	}

	public void setCp_enable(int cp_enable) {
		this.cp_enable = cp_enable;
	}

	public int getPopup() {
		return popup;
	}

	public void setPopup(int popup) {
		this.popup = popup;
	}

	public String getStore_url() {
		return store_url;
	}

	public void setStore_url(String store_url) {
		this.store_url = store_url;
	}
}
