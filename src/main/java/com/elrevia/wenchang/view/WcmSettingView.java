/*
 * Lets the user change the server base address. Saving first requests that address plus "cs.xml".
 * Only when a reply arrives is the address stored, both in GlobalValue.ROOT_CONTEXT and through
 * SysConfigDAO under the key ROOT_CONTEXT. On error neither is changed, and the user is told to
 * check the address.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.util.FunUtil;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.BaseView;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.dao.SysConfigDAO;

public class WcmSettingView extends BaseView implements View.OnClickListener {

	private EditText wcmServer;

	public WcmSettingView(Activity context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.wcm_setting_view,
				null);
		wcmServer = (EditText) view.findViewById(R.id.wcmServer);
		// The field is prefilled with the address currently in use.
		wcmServer.setText(GlobalValue.ROOT_CONTEXT);
		view.findViewById(R.id.backButton).setOnClickListener(this);
		view.findViewById(R.id.saveButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			context.finish();
		} else if (v.getId() == R.id.saveButton) {
			saveConfig();
		}
	}

	private void saveConfig() {
		final String server = wcmServer.getText().toString();
		if (FunUtil.isEmpty(server)) {
			makeToast("WCM地址不能为空");
			return;
		}
		Ajax.getInst().get(server + "cs.xml", new OnLoadDataListener() {

			@Override
			public void onError(String errorMessage) {
				makeToast("您配置的WCM地址不正确，请联系管理员");
			}

			@Override
			public void onDataReceiver(String dataContent) {
				// The reply content is not inspected; any successful response makes the address
				// count as valid.
				GlobalValue.ROOT_CONTEXT = server;
				SysConfigDAO dao = new SysConfigDAO(context);
				dao.saveSysConfig("ROOT_CONTEXT", "ROOT_CONTEXT", server, 1);
				makeToast("保存成功，请退出应用重新启动");
			}
		});
	}

}
