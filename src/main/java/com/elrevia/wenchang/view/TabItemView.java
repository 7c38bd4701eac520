/*
 * Builds one tab button of WcmMainFrame and the page it opens. The constructor sets the title and
 * a built-in icon. select marks the tab, adjusts the frame's refresh button and title, and returns
 * the page view, and refresh passes through to that page. Pages are created on first selection and
 * kept for later ones.
 */
package com.elrevia.wenchang.view;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.view.AsyncImageView;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadImageListener;
import com.elrevia.wangning.model.ZwColumn;

import java.util.ArrayList;
import java.util.List;

public class TabItemView extends BaseView {
	private String id;
	
	private WcmMainFrame parentView;
	
	private BaseView subView;
	
	private TextView tabtitle;
	
	private ImageView tabicon;
	
	private String icon;
	
	private boolean select;
	
	private String url;
	
	private int type;

	public TabItemView(WcmMainFrame parentView, String id, String icon, String title, String url, int type) {
		super(parentView.getContext());
		this.id = id;
		this.parentView = parentView;
		this.url = url;
		this.type = type;
		this.view = LayoutInflater.from(context).inflate(R.layout.tab_button_view, null);
		this.tabicon = (ImageView) view.findViewById(R.id.tabicon);
		this.tabtitle = (TextView) view.findViewById(R.id.tabtitle);
		tabtitle.setText(title);
		this.icon = icon;
		System.out.println();
		// url is checked before id, so a tab whose url is more or xxgk gets that icon whatever its
		// id; a tab that matches nothing keeps the layout's default image.
		if("more".equals(url)) {
			tabicon.setImageResource(R.drawable.tab_ic_more);
		} else if("xxgk".equals(url)) {
			tabicon.setImageResource(R.drawable.xxgk_icon);
		} else if("tzgg".equals(id)) {
			tabicon.setImageResource(R.drawable.tzgg_icon);
		}  else if("xwzx".equals(id)) {
			tabicon.setImageResource(R.drawable.xwzx_icon);
		} else if("zxzx".equals(id)) {
			tabicon.setImageResource(R.drawable.zxzx_icon);
		}  
	}
	
	/**
	 * Loads the icon URL with caching and puts the bitmap on the tab when it arrives.
	 */
	private void loadIcon() {
		AsyncImageView asyImage = new AsyncImageView(context);
		asyImage.setInSampleSize(0);
		asyImage.setUseCache(true);
		asyImage.loadImage(icon, new OnLoadImageListener() {
			
			@Override
			public void onLoadImage(AsyncImageView view, Bitmap bm, String imageUrl) {
				tabicon.setImageBitmap(bm);
			}
		});
	}
	
	/**
	 * Each branch creates its page only while subView is null, so repeated selections return the
	 * same view; a tab matching no branch leaves subView null and getView throws.
	 */
	public View select() {
		select = true;
		view.setBackgroundResource(R.drawable.tab_selected);
		if("xxgk".equals(url)) {//信息公开
			if(subView == null) {
				subView = new MainFrameView(parentView.getContext(), true);
			}
			parentView.getRefreshButton().setVisibility(View.GONE);
			parentView.setTitle("信息公开专栏");
		} else if("more".equals(url)) { //更多
			if(subView == null) {
				subView = new WcmMoreView(parentView.getContext());
			}
			parentView.getRefreshButton().setVisibility(View.GONE);
			parentView.resetTitle();
		} else if("tzgg".equals(id)) { //通知公告
			// The column list is built on every selection but reaches a page only when that page
			// is first created.
			List<ZwColumn> list = new ArrayList<ZwColumn>();
			list.add(new ZwColumn("公告公示", "http://www.news-portal.example/tzgg/gggs/"));
			list.add(new ZwColumn("行政通知", "http://www.news-portal.example/tzgg/xztz/"));
			parentView.getRefreshButton().setVisibility(View.VISIBLE);
			if(subView == null) {
				subView = new NYTChannelView(parentView, id, list);
			}
			parentView.resetTitle();
		} else if("xwzx".equals(id)) { //新闻资讯
			List<ZwColumn> list = new ArrayList<ZwColumn>();
			list.add(new ZwColumn("图片新闻", "http://www.news-portal.example/tpxw/"));
			list.add(new ZwColumn("政务动态", "http://www.news-portal.example/xwzx/zwdt/"));
			list.add(new ZwColumn("市县联播", "http://www.news-portal.example/xwzx/sxlb/"));
			list.add(new ZwColumn("全国联播", "http://www.moa.gov.cn/fwllm/qgxxlb/qg/"));
			parentView.getRefreshButton().setVisibility(View.VISIBLE);
			if(subView == null) {
				subView = new NYTChannelView(parentView, id, list);
			}
			parentView.resetTitle();
		} else if("zxzx".equals(id)) {//在线咨询
			parentView.getRefreshButton().setVisibility(View.VISIBLE);
			if(subView == null) {
				subView = new ZXZXChannelView(parentView, id);
			}
			parentView.resetTitle();
		}
		return subView.getView();
	}
	
	public void unSelect() {
		select = false;
		view.setBackgroundResource(R.drawable.tab_unselected);
	}

	public boolean isSelect() {
		return select;
	}

	@Override
	public void refresh() {
		subView.refresh();
	}
}
