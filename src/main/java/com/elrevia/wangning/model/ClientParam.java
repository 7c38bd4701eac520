/*
 * Holds client settings that arrive as an XML document and are parsed into string fields.
 * loadParamFromRemote asks the Ajax singleton for rootContext plus "cs.xml". On success, the
 * listener hands the body to initData, which parses it with DOCTYPE declarations refused and
 * copies the text of the first matching element into each field. Every field starts null and
 * changes only through a setter or a successful callback. Parse failures are caught inside
 * initData, and errors reported to onError are only logged.
 */
package com.elrevia.wangning.model;

import android.util.Log;

import com.elrevia.net.Ajax;
import com.elrevia.util.FunUtil;
import com.elrevia.view.OnLoadDataListener;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClientParam implements Serializable {

	/**
	 * Filled from the "iversion" tag, not from a tag named version.
	 */
	private String version;
	private String wouid;
	private String wuid;
	/**
	 * initData does not read this one, so only setWtoken changes it.
	 */
	private String wtoken;// token
	private String wexp;
	private String wbappkey;// 微博app key
	private String wbcallback;// 微博回调URL
	private String wbappsecret;// 微博App secret
	/**
	 * Filled from the "apkurl" tag.
	 */
	private String appurl;// 应用下载地址
	private String tokenurl4iphone;
	private String searchurl;// APP搜索URL
	private String notifylpturl;
	private String notifyurl;
	private String appname;// 应用名称
	private String copyright;// 版权信息
	private String compinfo;
	private String cmturl;

	public String getNotifylpturl() {
		return notifylpturl;
	}

	public void setNotifylpturl(String notifylpturl) {
		this.notifylpturl = notifylpturl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWouid() {
		return wouid;
	}

	public void setWouid(String wouid) {
		this.wouid = wouid;
	}

	public String getWuid() {
		return wuid;
	}

	public void setWuid(String wuid) {
		this.wuid = wuid;
	}

	public String getWtoken() {
		return wtoken;
	}

	public void setWtoken(String wtoken) {
		this.wtoken = wtoken;
	}

	public String getWexp() {
		return wexp;
	}

	public void setWexp(String wexp) {
		this.wexp = wexp;
	}

	public String getWbappkey() {
		return wbappkey;
	}

	public void setWbappkey(String wbappkey) {
		this.wbappkey = wbappkey;
	}

	public String getWbcallback() {
		return wbcallback;
	}

	public void setWbcallback(String wbcallback) {
		this.wbcallback = wbcallback;
	}

	public String getWbappsecret() {
		return wbappsecret;
	}

	public void setWbappsecret(String wbappsecret) {
		this.wbappsecret = wbappsecret;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getTokenurl4iphone() {
		return tokenurl4iphone;
	}

	public void setTokenurl4iphone(String tokenurl4iphone) {
		this.tokenurl4iphone = tokenurl4iphone;
	}

	public String getSearchurl() {
		return searchurl;
	}

	public void setSearchurl(String searchurl) {
		this.searchurl = searchurl;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getCompinfo() {
		return compinfo;
	}

	public void setCompinfo(String compinfo) {
		this.compinfo = compinfo;
	}

	public String getCmturl() {
		return cmturl;
	}

	public void setCmturl(String cmturl) {
		this.cmturl = cmturl;
	}

	/**
	 * rootContext is joined to "cs.xml" with no separator, so it must end with a slash: "root/"
	 * gives "root/cs.xml", but "root" gives "rootcs.xml". Results reach this object's fields only
	 * through the listener, not through a return value.
	 */
	public void loadParamFromRemote(String rootContext) {
		Ajax.getInst().get(rootContext + "cs.xml", new OnLoadDataListener() {
			@Override
			public void onError(String errorMessage) {
				// A load error only logs, so fields keep their earlier values and the fallback
				// appname is not applied.
				Log.v("WCM", "loadParamFromRemote:" + errorMessage);
			}

			@Override
			public void onDataReceiver(String dataContent) {
				initData(dataContent);
			}
		});
	}

	private void initData(String initStr) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DTDs so remote XML cannot pull in external entities
			try {
				// A parser that does not know this feature throws here. The exception is
				// swallowed, so parsing goes ahead with only entity expansion turned off.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream stream = new ByteArrayInputStream(initStr.getBytes("UTF-8"));
			Document doc = builder.parse(stream);
			Element rootElement = doc.getDocumentElement();

			// getNodeValue never throws, so once parsing succeeds every assignment below runs. A
			// missing or empty tag sets its field to "" rather than null.
			version = getNodeValue(rootElement, "iversion");
			wouid = getNodeValue(rootElement, "wouid");

			wuid = getNodeValue(rootElement, "wuid");

			wexp = getNodeValue(rootElement, "wexp");

			wbappkey = getNodeValue(rootElement, "wbappkey");

			wbcallback = getNodeValue(rootElement, "wbcallback");

			wbappsecret = getNodeValue(rootElement, "wbappsecret");

			appurl = getNodeValue(rootElement, "apkurl");

			tokenurl4iphone = getNodeValue(rootElement, "tokenurl4iphone");

			searchurl = getNodeValue(rootElement, "searchurl");

			notifylpturl = getNodeValue(rootElement, "notifylpturl");

			notifyurl = getNodeValue(rootElement, "notifyurl");

			appname = getNodeValue(rootElement, "appname");

			copyright = getNodeValue(rootElement, "copyright");

			compinfo = getNodeValue(rootElement, "compinfo");

			cmturl = getNodeValue(rootElement, "cmturl");
		} catch (Exception e) {
			e.printStackTrace();
			appname = "海南省人民政府网";
		} finally {
			// Runs on success and failure alike, so each parse attempt leaves one log line.
			Log.v("WCM", "CS:" + toString());
		}
	}

	@Override
	public String toString() {
		return FunUtil.getString(this);
	}

	private String getNodeValue(Element rootELement, String name) {
		String retval = "";
		try {
			// getElementsByTagName searches descendants at any depth in document order, so the
			// first match wins: for <r><a><wuid>7</wuid></a><wuid>8</wuid></r> the result is "7".
			// With no match, item(0) is null and the call throws.
			retval = rootELement.getElementsByTagName(name).item(0).getTextContent();
		} catch (Exception ex) {
			// missing tag leaves the empty string
		}
		return retval;
	}
}
