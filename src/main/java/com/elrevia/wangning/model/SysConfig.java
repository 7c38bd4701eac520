/*
 * Serializable record of one system setting, held in public fields with no accessors.
 */
package com.elrevia.wangning.model;

import java.io.Serializable;

/**
 * 系统参数
 * 
 */
public class SysConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String topic;
	public String itemkey;
	public String itemvalue;
	public int flag;
}
