/*
 * Node of a column tree. Each column holds a topic, a data URL, an integer flag that defaults to
 * 0, and an optional list of child columns built through addClild.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZwColumn implements Serializable {
	private static final long serialVersionUID = 1L;
	private String topic;
	private String dataurl;
	private List<ZwColumn> childs;
	private int flag;
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	/**
	 * Returns false both when no child list exists yet and when it is empty.
	 */
	public boolean hasChild(){
		return (childs!=null && childs.size()>0?true:false);
	}
	public ZwColumn(String topic, String dataurl){
		this.topic = topic;
		this.dataurl = dataurl;
	}
	public ZwColumn(String topic, String dataurl, int flag){
		this.topic = topic;
		this.dataurl = dataurl;
		this.flag = flag;
	}
	/**
	 * Creates the child list on first use, so childs stays null until a child is added or
	 * setChilds is called. getChilds can therefore return null.
	 */
	public void addClild(String topic, String dataurl){
		if(childs==null) childs = new ArrayList<ZwColumn>();
		childs.add(new ZwColumn(topic,dataurl));
	}
	public void addClild(String topic, String dataurl, int flag){
		if(childs==null) childs = new ArrayList<ZwColumn>();
		childs.add(new ZwColumn(topic,dataurl, flag));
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
	public List<ZwColumn> getChilds() {
		return childs;
	}
	public void setChilds(List<ZwColumn> childs) {
		this.childs = childs;
	}
}
