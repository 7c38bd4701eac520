/*
 * Holds the app's client settings, which arrive as an XML document fetched from the server.
 * loadParamFromRemote requests cs.xml under the given root, and initData parses the reply with a
 * DOM parser, copying each tag's text into its field through getNodeValue. The reply comes back
 * through a listener callback, so the fields change only once that callback has run. Until then
 * they keep their earlier values, which are null on a new instance. Failures are only logged.
 */
package com.elrevia.wenchang.model;

import android.util.Log;

import com.elrevia.net.Ajax;
import com.elrevia.util.FunUtil;
import com.elrevia.view.OnLoadDataListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClientParam implements Serializable {
	/**
	 * Most fields take the text of the tag with the same name. The exceptions are version, which
	 * comes from iversion, and appurl, which comes from apkurl. initData never assigns wtoken, so
	 * only its setter changes it.
	 */
	private String version;
	private String wouid;
	private String wuid;
	private String wtoken;
	private String wexp;
	private String wbappkey;
	private String wbcallback;
	private String wbappsecret;
	private String appurl;
	private String tokenurl4iphone;
	private String searchurl;
	private String notifyurl;
	private String notifylpturl;
	
	private String appname;
	private String copyright;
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
	 * rootContext is joined directly to cs.xml, so it must end with its own separator. On error
	 * the message is only logged and every field stays as it was.
	 */
	public void loadParamFromRemote(String rootContext){
		Ajax.getInst().get(rootContext+"cs.xml", new OnLoadDataListener() {
			
			@Override
			public void onError(String errorMessage) {
				Log.v("WCM", "loadParamFromRemote:"+errorMessage);
			}
			
			@Override
			public void onDataReceiver(String dataContent) {
				initData(dataContent);
			}
		});
	}
	/**
	 * Parsing happens before any field is assigned, so a malformed or null reply throws into the
	 * catch and changes nothing. Once parsing succeeds, every field below is overwritten, because
	 * getNodeValue turns a missing tag into an empty string instead of throwing.
	 */
	private void initData(String dataContent){
		try{
			// 创建一个DocumentBuilderFactory对象
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE声明，防止外部实体注入
			try{
				// If the platform parser does not recognise this feature, setFeature throws
				// ParserConfigurationException, and the fallback keeps entity references
				// unexpanded instead.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}catch(ParserConfigurationException pce){
				factory.setExpandEntityReferences(false);
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The parser reads from a byte stream, so the string is first encoded as UTF-8 bytes.
			InputStream inputStream = new ByteArrayInputStream(dataContent.getBytes("UTF-8"));
			Document doc = builder.parse(inputStream);
			Element rootElement = doc.getDocumentElement();
			this.version = getNodeValue(rootElement, "iversion");
			this.wouid = getNodeValue(rootElement, "wouid");
			this.wuid = getNodeValue(rootElement, "wuid");
			this.wexp = getNodeValue(rootElement, "wexp");
			this.wbappkey = getNodeValue(rootElement, "wbappkey");
			this.wbcallback = getNodeValue(rootElement, "wbcallback");
			this.wbappsecret = getNodeValue(rootElement, "wbappsecret");
			this.appurl = getNodeValue(rootElement, "apkurl");
			this.tokenurl4iphone = getNodeValue(rootElement, "tokenurl4iphone");
			this.searchurl = getNodeValue(rootElement, "searchurl");
			this.notifylpturl = getNodeValue(rootElement, "notifylpturl");
			this.notifyurl = getNodeValue(rootElement, "notifyurl");
			
			this.appname = getNodeValue(rootElement, "appname");
			this.copyright = getNodeValue(rootElement, "copyright");
			this.compinfo = getNodeValue(rootElement, "compinfo");
			this.cmturl = getNodeValue(rootElement, "cmturl");
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// Runs on success and failure alike, logging the current state through toString.
			Log.v("WCM", "CS:"+this.toString());
		}
	}
	@Override
	public String toString(){
		return FunUtil.getString(this);
	}
	/**
	 * getElementsByTagName searches every descendant in document order, so the first match
	 * anywhere under root wins; a wuid nested inside another tag still counts. With no match,
	 * item(0) is null and the resulting exception yields an empty string. getTextContent also
	 * includes the text of nested child elements.
	 */
	private String getNodeValue(Element root, String tag){
		String value = "";
		try{
			NodeList nodelist = root.getElementsByTagName(tag);
			Node node = nodelist.item(0);
			value = node.getTextContent();
		}catch(Exception ex){
			// 节点不存在时返回空字符串
		}
		return value;
	}
}
