/*
 * Compares the app with a version file. checkUpdate fetches XML from Command.BASE_URL +
 * Command.VERSION_PATH through Ajax. It parses the XML on the main thread, where Ajax delivers it,
 * and reads the version, name and url elements. When version is newer, showNoticeDialog offers to
 * open url with ACTION_VIEW.
 */
package com.elrevia.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elrevia.net.Ajax;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.util.Command;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Reads the version file and offers the newer version when its number is above the installed
 * versionCode. Errors show nothing.
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		Ajax.getInst().get(Command.BASE_URL + Command.VERSION_PATH, new OnLoadDataListener() {
			@Override
			public void onError(String errorMessage) {
			}

			@Override
			public void onDataReceiver(String dataContent) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Any document that has a DOCTYPE declaration is refused, so parse throws and
					// the catch below ends the check.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					Element root = factory.newDocumentBuilder()
							.parse(new ByteArrayInputStream(dataContent.getBytes("UTF-8"))).getDocumentElement();
					// For example, "<version> 12 </version>" trims to 12. Against versionCode 11
					// the dialog shows; against 12 or higher nothing happens. Text that is not a
					// number throws into the catch.
					int version = Integer.parseInt(getNodeValue(root, "version").trim());
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (version > current) {
						showNoticeDialog(getNodeValue(root, "name"), getNodeValue(root, "url"));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the text of the first element with this tag anywhere under root. A missing tag makes
	 * item(0) null, and the NullPointerException falls into the caller's catch.
	 */
	private String getNodeValue(Element root, String tag) {
		return root.getElementsByTagName(tag).item(0).getTextContent();
	}

	/**
	 * An AlertDialog needs a window token, so context has to be an Activity for show() to work.
	 */
	private void showNoticeDialog(String name, final String url) {
		new AlertDialog.Builder(context).setTitle("软件更新").setMessage("发现新版本" + name + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// url is handed to the system exactly as read; the system picks the app
						// that opens it.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
