/*
 * Shows the "more" options screen, whose four buttons are all handled in onClick by view id. Exit
 * and clear cache first ask for confirmation in an AlertDialog, while about and search open their
 * activities straight away.
 */
package com.elrevia.wenchang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.brilano.gov.activity.WcmAboutActivity;
import com.brilano.gov.activity.WcmSearchActivity;
import com.seldevik.gov.activity.R;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.BaseView;

public class WcmMoreView extends BaseView implements View.OnClickListener{

	 
	public WcmMoreView(Activity context) {
		super(context);
	 	
		view=LayoutInflater.from(context).inflate(R.layout.wcm_more_view, null);
		
		view.findViewById(R.id.cleanCacheButton).setOnClickListener(this);
		view.findViewById(R.id.aboutButton).setOnClickListener(this);
		view.findViewById(R.id.exitButton).setOnClickListener(this);
		view.findViewById(R.id.searchButton).setOnClickListener(this);
	}
   
 

	@Override
	public void onClick(View v) {
		// The positive button ends the whole process through System.exit(0). The negative button
		// has a null listener, so it only closes the dialog.
		if(v.getId()==R.id.exitButton){
			new AlertDialog.Builder(context)
			  .setMessage("确定要退出吗?")
			  .setPositiveButton("是", new DialogInterface.OnClickListener() {//设置确定按钮
				   
					public void onClick(DialogInterface arg0, int arg1) {
						System.exit(0);
					}
					
				})
			 .setNegativeButton("否", null)
			 .show();
 			
		}else if(v.getId()==R.id.aboutButton){
			Intent intent = new Intent(context,
					WcmAboutActivity.class);

 			context.startActivity(intent);

 		}else if(v.getId()==R.id.cleanCacheButton){
			// The cache is cleared through GlobalValue.removeAllOnlineFile, and the toast appears
			// only after that call returns.
			new AlertDialog.Builder(context)
			  .setMessage("确定要清空缓存吗?")
			  .setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置确定按钮
				   
					public void onClick(DialogInterface arg0, int arg1) {
						
						GlobalValue.removeAllOnlineFile();
						
						makeToast("清空缓存成功");
					}
					
				})
			 .setNegativeButton("取消", null)
			 .show();
		
		}else if(v.getId()==R.id.searchButton){
			
            Intent intent = new Intent(context,WcmSearchActivity.class);
			
			context.startActivity(intent);
			 
		}
	}
}
