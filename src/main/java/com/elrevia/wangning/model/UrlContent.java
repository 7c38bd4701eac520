/*
 * Immutable, serializable pair of a link title, which UrlContentAdapter shows, and its url.
 */
package com.elrevia.wangning.model;

import java.io.Serializable;

/**
 * 链接
 */
public class UrlContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String url;

	public UrlContent(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
