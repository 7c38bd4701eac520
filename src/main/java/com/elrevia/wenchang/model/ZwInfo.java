/*
 * Serializable data holder for one document entry, made of thirteen string fields, each with a
 * getter and a setter and no other logic. Every field starts as null, and setters store whatever
 * they receive without checks.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;

public class ZwInfo implements Serializable {
	/**
	 * Java serialization compares this id when reading an instance back, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String column;
	private String wjbt;
	private String fwjh;
	private String fwjg;
	private String fwrq;
	private String wh;
	private String xh;
	private String url;
	private String content;
	private String syh;
	private String ztfl;
	private String zffl;
	private String ztc;
	/**
	 * The accessors below do not follow the field order. Each one only reads or replaces its own
	 * field.
	 */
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
