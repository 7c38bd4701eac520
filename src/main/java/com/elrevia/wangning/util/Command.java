/*
 * Shared constants: base URLs for remote data, file names appended to them, and integer codes.
 * Every URL ends with a slash, so a file name such as LIST_DATA or VERSION_PATH can be
 * concatenated directly, for example a base plus "index.json". The class holds no state and
 * computes nothing.
 */
package com.elrevia.wangning.util;

public class Command {
	public static final String BASE_URL = "http://3g.hainan.gov.cn/wap/update/201411/";
	public static final String PING_LU_DATA = "http://www.wenchang.gov.cn/wcgov/app/pinglun/";
	public static final String VERSION_PATH = "nytVersion.xml";

	public static final String CHECK_PUSH = "http://www.wenchang.gov.cn/wcgov/app/";

	public static final String DONG_TAI_DATA = "http://www.wenchang.gov.cn/wcgov/app/news/dongtai/";
	public static final String ZHENG_WU_DATA = "http://www.wenchang.gov.cn/wcgov/app/news/zhengwu/";

	public static final String GK_DATA = "http://wanning.hainan.gov.cn/app/gaikuang/";
	public static final String JGSZ_DATA = "http://wanning.hainan.gov.cn/app/zhengwu/";
	public static final String LEADER_DATA = "http://xxgk.hainan.gov.cn/hi/HI0104/jgjlld/ldjs/";
	public static final String RD_DATA = "http://wanning.hainan.gov.cn/app/zixun/rd/";
	public static final String ZX_DATA = "http://wanning.hainan.gov.cn/app/zixun/jr/";

	public static final String PIC_DATA = "http://wanning.hainan.gov.cn/app/tupian/";
	public static final String VIDEO_DATA = "http://www.wenchang.gov.cn/wcgov/app/video/";

	public static final String ZHUANT_DATA = "http://www.wenchang.gov.cn/wcgov/app/zhuant/";
	public static final String BM_DATA = "http://wanning.hainan.gov.cn/app/zixun/bm/";

	public static final String UPDATE_DATA = "http://hi.hainan.gov.cn/app/update/";

	public static final String LOAD_PAGE_DATA = "http://wanning.hainan.gov.cn/app/loadpage/";
	public static final String LIST_DATA = "index.json";
	/**
	 * Holds the same string as ZX_DATA but is a separate constant, so editing one leaves the other
	 * unchanged.
	 */
	public static final String NEWS_DATA = "http://wanning.hainan.gov.cn/app/zixun/jr/";

	/**
	 * No two int codes share a value, so each can be matched unambiguously against the others. The
	 * values do not form one continuous run: LOAD_NEXT_PAGE is 11015 while FETCH_WEATHER is 1015.
	 */
	public static final int NEW_PUSH_NOTIFY = 10000;// 推送通知

	public static final int TOAST_TEXT = 1008;
	public static final int RELOAD_LIST = 1009;
	public static final int CLEAR_ALL = 1010;
	public static final int LOAD_OVER = 1011;
	public static final int LOAD_FAIL = 1012;
	public static final int CHECK_REMIND = 1013;
	public static final int LOAD_ALL_SUCESS = 1014;
	public static final int FETCH_WEATHER = 1015;
	public static final int FETCH_TOTALNUM_SUCESS = 11016;
	public static final int LOAD_NEXT_PAGE = 11015;
	public static final int FETCH_MAIN_DATA = 10018;
	public static final int START_TO_ADD_ITEM = 10017;
}
