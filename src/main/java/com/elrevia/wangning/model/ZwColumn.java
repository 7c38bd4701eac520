/*
 * One node in a tree of columns, each with a topic, a data URL, an int flag and an optional list
 * of child nodes. The child list is created by the first addClild call, so childs stays null until
 * then, and hasChild treats null and empty alike.
 */
package com.elrevia.wangning.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 政务公开栏目
 * 
 */
public class ZwColumn implements Serializable {
	private static final long serialVersionUID = 1L;
	private String topic;
	private String dataurl;
	private int flag;
	private List<ZwColumn> childs;

	public boolean hasChild() {
		return childs != null && childs.size() > 0;
	}

	public ZwColumn(String topic, String dataurl) {
		this.topic = topic;
		this.dataurl = dataurl;
	}

	public ZwColumn(String topic, String dataurl, int flag) {
		this.topic = topic;
		this.dataurl = dataurl;
		this.flag = flag;
	}

	/**
	 * Appends a new leaf whose flag is 0. Duplicates are kept.
	 */
	public void addClild(String topic, String dataurl) {
		if (childs == null) {
			childs = new ArrayList<ZwColumn>();
		}
		childs.add(new ZwColumn(topic, dataurl));
	}

	public void addClild(String topic, String dataurl, int flag) {
		if (childs == null) {
			childs = new ArrayList<ZwColumn>();
		}
		childs.add(new ZwColumn(topic, dataurl, flag));
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getDataurl() {
		return dataurl;
	}

	public void setDataurl(String dataurl) {
		this.dataurl = dataurl;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Returns the stored list itself, or null, so callers should check hasChild first; changes
	 * made through it change this node.
	 */
	public List<ZwColumn> getChilds() {
		return childs;
	}

	public void setChilds(List<ZwColumn> childs) {
		this.childs = childs;
	}
}
