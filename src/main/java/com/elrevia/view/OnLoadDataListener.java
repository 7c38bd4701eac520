/*
 * Callbacks for Ajax.get; exactly one of them runs per request, on the main thread.
 */
package com.elrevia.view;

public interface OnLoadDataListener {
	public void onError(String errorMessage);

	public void onDataReceiver(String dataContent);
}
