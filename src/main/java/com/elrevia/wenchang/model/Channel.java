/*
 * Serializable bean for one WCM channel, filled field by field through setters with no checks.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;

/**
 * WCM栏目
 */
public class Channel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	private String icon;
	/**
	 * Stays 0 until setType is called.
	 */
	private int type;
	private String lmt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLmt(String lmt) {
		this.lmt = lmt;
	}
}
