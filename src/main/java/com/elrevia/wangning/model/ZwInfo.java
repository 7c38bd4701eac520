/*
 * Serializable bean of thirteen string fields, each with a getter and setter that store and return
 * the value as given. Nothing is validated or derived, every field starts null, and no field
 * depends on another, so callers fill only what their source provides.
 */
package com.elrevia.wangning.model;

import java.io.Serializable;

/**
 * 政务公开实体信息
 * 
 */
public class ZwInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps objects written earlier readable after a compatible change
	 * such as adding a field.
	 */
	private static final long serialVersionUID = 1L;
	private String xh;
	private String wjbt;
	private String fwjg;
	private String wh;
	private String fwrq;
	private String fwjh;
	private String content;
	private String column;
	private String url;
	private String syh;
	private String ztfl;
	private String zffl;
	private String ztc;

	public String getSyh() {
		return syh;
	}

	public void setSyh(String syh) {
		this.syh = syh;
	}

	public String getZtfl() {
		return ztfl;
	}

	public void setZtfl(String ztfl) {
		this.ztfl = ztfl;
	}

	public String getZffl() {
		return zffl;
	}

	public void setZffl(String zffl) {
		this.zffl = zffl;
	}

	public String getZtc() {
		return ztc;
	}

	public void setZtc(String ztc) {
		this.ztc = ztc;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getFwjh() {
		return fwjh;
	}

	public void setFwjh(String fwjh) {
		this.fwjh = fwjh;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getWjbt() {
		return wjbt;
	}

	public void setWjbt(String wjbt) {
		this.wjbt = wjbt;
	}

	public String getFwjg() {
		return fwjg;
	}

	public void setFwjg(String fwjg) {
		this.fwjg = fwjg;
	}

	public String getWh() {
		return wh;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public String getFwrq() {
		return fwrq;
	}

	public void setFwrq(String fwrq) {
		this.fwrq = fwrq;
	}
}
