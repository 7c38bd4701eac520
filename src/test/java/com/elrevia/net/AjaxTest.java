/*
 * Checks that Ajax.get decodes answers by the charset named in Content-Type. An answer naming none
 * is read here as UTF-8. The test also checks that a failed status gives an error message holding
 * its code, and that both callbacks run on the main thread. The last request, sent after the
 * servers have stopped, fails with no status at all, so its message must not mention a code.
 */
package com.elrevia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrevia.view.OnLoadDataListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjaxTest {
	private String data;
	private String error;

	/**
	 * Clears both fields first, then waits up to 500 rounds of 10 ms, idling the main looper each
	 * round so the posted callback can run.
	 */
	private void get(String url) throws InterruptedException {
		data = null;
		error = null;
		Ajax.getInst().get(url, new OnLoadDataListener() {
			public void onError(String errorMessage) {
				// Fails if the callback runs on the background thread instead of being posted to
				// the main looper.
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				error = errorMessage;
			}

			public void onDataReceiver(String dataContent) {
				assertTrue(Looper.myLooper() == Looper.getMainLooper());
				data = dataContent;
			}
		});
		for (int i = 0; i < 500 && data == null && error == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void answersDecodeByCharsetAndErrorsCarryTheCode() throws Exception {
		HttpServer gbk = LocalServer.serve(200, "text/html; charset=GBK", "政务公开".getBytes("GBK"));
		HttpServer plain = LocalServer.serve(200, "text/xml", "<a>信息</a>".getBytes("UTF-8"));
		HttpServer missing = LocalServer.serve(404, "text/html", "no".getBytes("UTF-8"));
		try {
			get(LocalServer.url(gbk));
			assertEquals("政务公开", data);
			get(LocalServer.url(plain));
			assertEquals("<a>信息</a>", data);
			get(LocalServer.url(missing));
			// A failed status calls onError only, so data stays null.
			assertNull(data);
			assertTrue(error, error.indexOf("错误代码：404") != -1);
		} finally {
			gbk.stop(0);
			plain.stop(0);
			missing.stop(0);
		}
		get(LocalServer.url(missing));
		assertNull(data);
		// With the server stopped there is no HTTP status, so the message is non-empty but carries
		// no 错误代码 text.
		assertTrue(error.length() > 0 && error.indexOf("错误代码") == -1);
	}
}
