/*
 * Serializable record of one configuration entry: id, flag, topic and an item key/value pair.
 */
package com.elrevia.wenchang.model;

import java.io.Serializable;

public class SysConfig implements Serializable{

	private static final long serialVersionUID = 1L;
	public int id;
	public int flag;
	public String topic;
	public String itemkey;
	public String itemvalue;

}
