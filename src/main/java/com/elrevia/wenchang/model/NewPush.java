/*
 * Serializable bean with plain accessors that check nothing. The int fields start at 0, the
 * strings at null and top at false.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;

/**
 * A news item: a pushed item, a WCM document or a feed entry.
 */
public class NewPush implements Serializable {
	/**
	 * Fixed at 1, so forms serialized before a field is added still deserialize, and the new field
	 * comes back with its default value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * An int id kept apart from the String newid; nothing here links the two.
	 */
	private int id;
	private String newid;
	/**
	 * Kept as the text it was given, with no parsing or format check.
	 */
	private String posttime;
	private String recurl;
	private String title;
	private String titleimg;
	private String attachpic;
	private String doclink;
	private String docflag;
	private String attribute;
	/**
	 * An int that stays 0 until setReaded; any value is accepted.
	 */
	private int readed;
	private String content;
	private String comefrom;
	private String thumburl;
	private String duration;
	/**
	 * Stays false until setTop(true) and is read back with isTop.
	 */
	private boolean top;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNewid() {
		return newid;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	public String getPosttime() {
		return posttime;
	}

	public void setPosttime(String posttime) {
		this.posttime = posttime;
	}

	public String getRecurl() {
		return recurl;
	}

	public void setRecurl(String recurl) {
		this.recurl = recurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleimg() {
		return titleimg;
	}

	public void setTitleimg(String titleimg) {
		this.titleimg = titleimg;
	}

	public String getAttachpic() {
		return attachpic;
	}

	public void setAttachpic(String attachpic) {
		this.attachpic = attachpic;
	}

	public String getDoclink() {
		return doclink;
	}

	public void setDoclink(String doclink) {
		this.doclink = doclink;
	}

	public String getDocflag() {
		return docflag;
	}

	public void setDocflag(String docflag) {
		this.docflag = docflag;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComefrom() {
		return comefrom;
	}

	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getDuration() {
		return duration;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
