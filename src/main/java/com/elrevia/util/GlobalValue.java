/*
 * init must run before getOnlineDir, because it sets baseDir to the app's files folder. init also
 * reads the app label and versionName, and replaces ROOT_CONTEXT with the stored ROOT_CONTEXT
 * config value when one exists. CS is created and loaded from the root only on the first init
 * call.
 */
package com.elrevia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrevia.wangning.dao.SysConfigDAO;
import com.elrevia.wenchang.model.ClientParam;

import java.io.File;

/**
 * Values shared by the whole app. init fills them from the running context.
 */
public class GlobalValue {
	public static String baseDir;
	public static final String DB_NAME = "wcm.db";
	public static final int DB_VERSION = 1;
	public static String appName;
	public static String APP_VERSION;
	/**
	 * WCM root address; it ends in "/" because file names are appended to it.
	 */
	public static String ROOT_CONTEXT = "http://www.agency.example/";
	public static ClientParam CS;
	public static boolean inApp;

	public static void init(Context context) {
		baseDir = context.getFilesDir().getAbsolutePath();
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		// If the lookup fails, APP_VERSION keeps its previous value, which is null on the first
		// call.
		try {
			APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String root = new SysConfigDAO(context).getValue("ROOT_CONTEXT");
		// A null, empty or blank config value keeps the default root.
		if (!FunUtil.isEmpty(root)) {
			ROOT_CONTEXT = root;
		}
		inApp = true;
		// CS is built once per process, so a root change picked up by a later init does not reload
		// it.
		if (CS == null) {
			CS = new ClientParam();
			CS.loadParamFromRemote(ROOT_CONTEXT);
		}
	}

	public static boolean checkNetworkStateWJB(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network or the active one is not yet connected.
		return info != null && info.isConnected();
	}

	/**
	 * The image cache folder.
	 */
	public static File getOnlineDir() {
		return new File(baseDir, "online");
	}

	public static void removeAllOnlineFile() {
		// listFiles gives null when the folder does not exist, and then nothing happens. Only the
		// direct entries are deleted.
		File[] files = getOnlineDir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
