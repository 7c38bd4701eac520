/*
 * Serializable bean for one leader entry: name, job, url and face. Each is a String that stays
 * null until its setter runs.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;

/**
 * 领导
 */
public class Leader implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String job;
	private String url;
	/**
	 * Kept as a String like the other fields; no format is checked.
	 */
	private String face;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}
}
