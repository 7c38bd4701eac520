/*
 * Immutable, serializable value for one main-grid icon: a label, a url, a drawable resource id and
 * an int flag.
 */
package com.elrevia.wangning.model;

import java.io.Serializable;

/**
 * 信息公开首页图标
 */
public class MainIcon implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	/**
	 * MainIconAdapter passes this to setImageResource, so it must be a valid resource id.
	 */
	private int icon;
	private int flag;

	public MainIcon(String name, String url, int icon, int flag) {
		this.name = name;
		this.url = url;
		this.icon = icon;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public int getIcon() {
		return icon;
	}

	public int getFlag() {
		return flag;
	}
}
