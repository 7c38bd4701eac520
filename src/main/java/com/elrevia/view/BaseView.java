/*
 * Subclasses set view and override processMessage; they call super so that toasts keep working.
 * sendMessage and makeToast can be called from any thread, because the Handler is bound to the
 * main looper and processMessage therefore always runs there. hideInput uses view's window token,
 * so view must be set first.
 */
package com.elrevia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elrevia.wangning.util.Command;

/**
 * Base of every screen part: holds the activity and the inflated view, and runs messages on the
 * main thread through processMessage.
 */
@SuppressLint("HandlerLeak")
public class BaseView {
	protected Activity context;
	/**
	 * Stays null until a subclass assigns it; getView returns it as it stands.
	 */
	protected View view;

	/**
	 * The main looper is passed in explicitly, so a view built off the main thread still handles
	 * its messages on it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processMessage(msg);
		}
	};

	public BaseView(Activity context) {
		this.context = context;
	}

	public View getView() {
		return view;
	}

	public Activity getContext() {
		return context;
	}

	public void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * The base handles only Command.TOAST_TEXT, reading "text" from the message data; it ignores
	 * every other code.
	 */
	public void processMessage(Message msg) {
		if (msg.what == Command.TOAST_TEXT) {
			Toast.makeText(context, msg.getData().getString("text"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The text travels in a Bundle under "text", the key processMessage reads. Posting through the
	 * handler lets worker threads show toasts.
	 */
	public void makeToast(String text) {
		Message msg = new Message();
		msg.what = Command.TOAST_TEXT;
		Bundle data = new Bundle();
		data.putString("text", text);
		msg.setData(data);
		sendMessage(msg);
	}

	/**
	 * Does nothing here; subclasses override it.
	 */
	public void refresh() {
	}

	public void hideInput() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
